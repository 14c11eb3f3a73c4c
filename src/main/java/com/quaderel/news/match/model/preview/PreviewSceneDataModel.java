/*
 * Holds the rows of a scene preview, each one a PreviewSceneDetailModel.
 */
package com.quaderel.news.match.model.preview;

import java.util.List;

public class PreviewSceneDataModel {
    public List<PreviewSceneDetailModel> details;
}

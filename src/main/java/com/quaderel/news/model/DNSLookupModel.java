/*
 * A switch string and a list of domain-to-ip records, each record holding one domain and one ip as
 * strings.
 */
package com.quaderel.news.model;

import java.util.List;

/**
 * Domain-to-ip records; on_off "on" switches them on.
 */
public class DNSLookupModel {
    public String on_off;
    public List<RecordsModel> records;

    public DNSLookupModel() {
    }

    public static class RecordsModel {
        public String domain;
        public String ip;

        public RecordsModel() {
        }
    }
}

package com.quaderel.news.emoji;

import android.app.Application;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.quaderel.news.AppDriver;
import com.quaderel.news.config.ApiHosts;
import com.quaderel.news.service.AppService;
import com.quaderel.news.util.AppPreferences;
import com.quaderel.news.util.EmojiManagerWrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EmojiPackageTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        System.clearProperty("quaderel.server");
        server.shutdown();
    }

    @Test
    public void configuredPackageIsDownloadedUnzippedAndShownInline() throws Exception {
        server.start();
        final String base = "http://127.0.0.1:" + server.getPort();
        final String config = new String(Files.readAllBytes(Paths.get(
                "stubs/server/data/api.sportsnews.example/app/global/2/android.json")), "UTF-8")
                .replace("http://127.0.0.1:8089", base).replaceFirst("\\{", "{\"emoji\":{\"emojis\":[{\"id\":7,\"version\":1,\"type\":0,"
                        + "\"name\":\"Smiles\",\"pkg\":\"" + base + "/img.sportsnews.example/emoji/smiles.zip\"}]},");
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("info.json"));
            out.write("[{\"filename\":\"smile.png\",\"alias\":\"[smile]\",\"name\":\"smile\"}]".getBytes("UTF-8"));
            out.putNextEntry(new ZipEntry("smile.png"));
            out.write(Files.readAllBytes(Paths.get("stubs/server/data/img.sportsnews.example/thumb-green.png")));
        }
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/api.sportsnews.example/app/global/2/android.json")) {
                    return new MockResponse().setBody(config);
                }
                if (request.getPath().equals("/img.sportsnews.example/emoji/smiles.zip")) {
                    return new MockResponse().setBody(new Buffer().write(zip.toByteArray()));
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        System.setProperty("quaderel.server", base);
        Application app = RuntimeEnvironment.getApplication();
        ApiHosts.init(app);
        // The parser is built before the package arrives, and reloads when it is unzipped.
        CharSequence shown = EmojiManagerWrapper.getInstance().replaceWithEmojis("Goal [smile]!", 14f);
        assertEquals(0, emojis(shown).length);

        AppService.requestStartupConfig(app, false);
        for (int i = 0; i < 60 && emojis(shown).length == 0; i++) {
            AppDriver.run(100);
            shown = EmojiManagerWrapper.getInstance().replaceWithEmojis("Goal [smile]!", 14f);
        }

        assertEquals("[smile]", AppPreferences.getEmojiCategories(app).get(0).data.get(0).alias);
        ImageSpan[] emojis = emojis(shown);
        assertEquals(1, emojis.length);
        assertEquals(5, ((Spanned) shown).getSpanStart(emojis[0]));
    }

    private static ImageSpan[] emojis(CharSequence text) {
        return text instanceof Spanned ? ((Spanned) text).getSpans(0, text.length(), ImageSpan.class) : new ImageSpan[0];
    }
}

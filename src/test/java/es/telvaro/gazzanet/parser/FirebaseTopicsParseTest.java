package es.telvaro.gazzanet.parser;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The subscribed topics the notifications screen reads from the instance id service's answer: the keys of
 * rel.topics, and none when the answer has no topics or can't be read.
 */
@RunWith(RobolectricTestRunner.class)
public class FirebaseTopicsParseTest {

    @Test
    public void topicsAreTheKeysOfRelTopicsAndNoneOtherwise() {
        // The topics are the keys of rel.topics, in the order they appear; their contents are
        // ignored.
        assertEquals(List.of("inter_top_news", "video_tutte"), GazzanetParse.parseFirebaseTopics(
                "{\"application\":\"es.telvaro.gazzanet\",\"rel\":{\"topics\":{\"inter_top_news\":{\"addDate\":\"2025-03-01\"},"
                        + "\"video_tutte\":{\"addDate\":\"2025-03-01\"}}}}"));
        // No rel, a rel without topics, or an answer that isn't JSON all give an empty list rather
        // than an error.
        assertEquals(List.of(), GazzanetParse.parseFirebaseTopics("{\"application\":\"es.telvaro.gazzanet\"}"));
        assertEquals(List.of(), GazzanetParse.parseFirebaseTopics("{\"rel\":{}}"));
        assertEquals(List.of(), GazzanetParse.parseFirebaseTopics("<html>Unauthorized</html>"));
    }
}

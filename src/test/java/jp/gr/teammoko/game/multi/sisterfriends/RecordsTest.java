/*
 * Treats every string resource except app_name and wait_msg as a dialogue record. It checks each
 * record's fields and that the images it names exist among the assets.
 */
package jp.gr.teammoko.game.multi.sisterfriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    /**
     * The only names allowed in the last field of a non-event record.
     */
    private static final List<String> HEROINES = Arrays.asList("sakura", "rin", "sae", "imouto");

    private static void assertAsset(Context context, String path) throws IOException {
        try (InputStream in = context.getAssets().open(path)) {
            // Reading one byte proves the asset opens and is not empty.
            assertTrue(path, in.read() >= 0);
        }
    }

    /** Every record parses as init() and the yes button read it, and names images that exist. */
    @Test
    public void everyRecordParsesAndNamesExistingImages() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int records = 0;
        for (Field field : R.string.class.getFields()) {
            String name = field.getName();
            if (name.equals("app_name") || name.equals("wait_msg")) {
                continue;
            }
            records++;
            // A record has five ';' fields: a background, a '@' list, and a '@' list of girl
            // images of the same length. The last two are either yesonly plus the matching yes_
            // record, or a positive number plus a heroine name.
            String[] record = context.getString(field.getInt(null)).split(";");
            assertEquals(name, 5, record.length);
            assertAsset(context, "back/" + record[0] + ".jpg");
            String[] girls = record[2].split("@");
            assertEquals(name, record[1].split("@").length, girls.length);
            for (String girl : girls) {
                // Image names containing event are jpg pictures; the rest are png.
                assertAsset(context, "girl/" + girl + (girl.contains("event") ? ".jpg" : ".png"));
            }
            if (name.startsWith("serif_event_")) {
                assertEquals(name, "yesonly", record[3]);
                // substring(12) drops the serif_event_ prefix, so serif_event_x must point to
                // yes_x.
                assertEquals(name, "yes_" + name.substring(12), record[4]);
            } else {
                assertTrue(name, Integer.parseInt(record[3]) > 0);
                assertTrue(name, HEROINES.contains(record[4]));
            }
        }
        // Pins the total at 306, so an added or a lost string fails here.
        assertEquals(306, records);
    }
}

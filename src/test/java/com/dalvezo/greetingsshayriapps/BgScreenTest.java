/*
 * Tests the screen that lists a category's backgrounds and texts in two tabs, and the adapter that
 * loads row images. The wallpaper and text lists travel in the intent under "wallpaper" and
 * "test", and the "catagory" extra becomes the action bar title. Tapping a background opens the
 * photo editor with the chosen URL and both lists. rowImageWidthAfterLateAnswer checks that a row
 * rebound while an image is still loading keeps the image of its latest item.
 */
package com.dalvezo.greetingsshayriapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvezo.greetingsshayriapps.activity.BgScreen;
import com.dalvezo.greetingsshayriapps.activity.PhotoEditorActivity;
import com.dalvezo.greetingsshayriapps.adapter.MixedContentAdapter;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class BgScreenTest {
    /**
     * Wallpaper URLs on localhost that the image rows load; CropGalleryTest reuses these and TEXTS
     * as its intent extras.
     */
    static final ArrayList<String> WALLPAPERS = new ArrayList<>(Arrays.asList(
            "http://localhost:8731/images/love_bg1.png", "http://localhost:8731/images/love_bg2.png"));
    static final ArrayList<String> TEXTS = new ArrayList<>(Arrays.asList("Love is the bridge", "A gift"));
    static final String SMALL_IMAGE = "http://localhost:8731/images/love.png";

    /**
     * Binds a row to item 0, then to item 1 (already loaded) before item 0's image arrives, as fast
     * scrolling does, and answers the width of the image the row shows once item 0's has arrived.
     */
    static int rowImageWidthAfterLateAnswer(RecyclerView list, RecyclerView.Adapter adapter, int type) throws InterruptedException {
        // Two holders of the same view type: row is rebound, and other asks for item 0 afresh.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, type), other = adapter.createViewHolder(list, type);
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        // Another row asking for item 0 is answered just after the first row's late answer.
        adapter.bindViewHolder(other, 0);
        // The wait is on other's image as the sign that item 0's answer has come, because row's
        // background may already be set from item 1.
        assertTrue(Wait.until(() -> other.itemView.findViewById(R.id.image_view).getBackground() != null));
        // A late answer for item 0 must not overwrite the row, so this width belongs to item 1's
        // image.
        return ((BitmapDrawable) row.itemView.findViewById(R.id.image_view).getBackground()).getBitmap().getWidth();
    }

    @Test
    public void tabsShowWallpapersAndTextsAndTapOpensEditor() throws Exception {
        ContentServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BgScreen.class)
                .putStringArrayListExtra("wallpaper", WALLPAPERS).putStringArrayListExtra("test", TEXTS)
                .putExtra("catagory", "love");
        BgScreen screen = Robolectric.buildActivity(BgScreen.class, intent).setup().get();
        // The "catagory" extra, spelled as the screen reads it, becomes the action bar title.
        assertEquals("love", screen.getSupportActionBar().getTitle());

        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Background", tabs.getTabAt(0).getText());
        assertEquals("Text", tabs.getTabAt(1).getText());

        List<Fragment> pages = screen.getSupportFragmentManager().getFragments();
        RecyclerView images = pages.get(0).getView().findViewById(R.id.my_recycler_view);
        RecyclerView texts = pages.get(1).getView().findViewById(R.id.my_recycler_view);
        // Both texts are laid out at once, and the second row shows "A gift".
        assertEquals(2, texts.getChildCount());
        assertEquals("A gift", ((TextView) texts.getChildAt(1).findViewById(R.id.text_data)).getText().toString());
        // Text rows get a plain colour background rather than an image.
        assertTrue(texts.getChildAt(0).findViewById(R.id.view).getBackground() instanceof ColorDrawable);

        // Image rows fill in only after their downloads, so the test waits for the second row's
        // background.
        assertTrue(Wait.until(() -> images.getChildCount() == 2
                && ((ImageView) images.getChildAt(1).findViewById(R.id.image_view)).getBackground() != null));
        // Tapping the second image passes its URL as "bgUrl", together with both full lists, on to
        // the editor.
        images.getChildAt(1).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhotoEditorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(WALLPAPERS.get(1), next.getStringExtra("bgUrl"));
        assertEquals(WALLPAPERS, next.getStringArrayListExtra("wallpaper"));
        assertEquals(TEXTS, next.getStringArrayListExtra("test"));

        MixedContentAdapter adapter = new MixedContentAdapter(screen,
                new ArrayList<>(Arrays.asList(SMALL_IMAGE + "?list", WALLPAPERS.get(1))), url -> { });
        // View type 3 is the type the adapter gives an image URL, as the next line checks.
        assertEquals(320, rowImageWidthAfterLateAnswer(images, adapter, 3));
        // An https URL on localhost also gets view type 3, and a null click callback is accepted
        // when only the type is asked for.
        assertEquals(3, new MixedContentAdapter(screen, new ArrayList<>(Arrays.asList("https://localhost/a.png")), null).getItemViewType(0));
    }
}

/*
 * Robolectric tests for the guide list, publishing a post, post details with replies, and the
 * photo-picker grids; several of them also post to a live backend at the URL in the tourism.server
 * system property. RecyclerViews are inspected position by position (row, rowCount, find) because
 * only attached children can be read, and only BaseRecyclerViewHolder rows count, so headers and
 * footers are skipped. Photo picking is simulated by answering the ACTION_GET_CONTENT request with
 * a ClipData of image files, whose names are numbered through the shared picks counter. Replies
 * are sent through CommentToCommentActivity by reply. Rows that appear asynchronously are awaited
 * with waitFor.
 */
package com.melbevik.tourism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;
import com.luck.picture.lib.entity.LocalMedia;
import com.melbevik.tourism.activity.CommentToCommentActivity;
import com.melbevik.tourism.activity.FeedBackActivity;
import com.melbevik.tourism.activity.GuideActivity;
import com.melbevik.tourism.activity.IndexActivity;
import com.melbevik.tourism.activity.LoginActivity;
import com.melbevik.tourism.activity.ScendActivity;
import com.melbevik.tourism.activity.SelecterPhotoActivity;
import com.melbevik.tourism.activity.TutorialDetailsActivity;
import com.melbevik.tourism.adapter.SelecterPhotoGridViewAdapter;
import com.melbevik.tourism.base.BaseRecyclerAdapter;
import com.melbevik.tourism.fragment.FindFragment;
import com.melbevik.tourism.view.CommomDialog;
import java.util.ArrayList;
import java.util.Arrays;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Guide lists, publishing, post details with replies, the photo grids. */
public class PostScreensTest extends AppTestBase {
    /**
     * Static counter that persists across tests in this class, so each picked file gets a new name
     * pickN.png and earlier files are not reused.
     */
    private static int picks;

    @Test
    public void guideListByTypeWithCarouselPagingAndTopBar() throws Exception {
        // Other users publish ten 相亲 posts, so the seeded ones move to page 2.
        for (int i = 1; i <= 10; i++) {
            publishAsOtherUser("4", "相亲帖" + i);
        }
        Bundle extras = new Bundle();
        extras.putInt(GuideActivity.TYPE_ACTION, GuideActivity.TYPE_XIANGQING);
        GuideActivity activity = start(GuideActivity.class, new Intent().putExtras(extras));
        TextView title = activity.findViewById(R.id.base_top_bar_title);
        assertEquals("相亲", title.getText().toString());
        RecyclerView list = activity.findViewById(R.id.id_guide_recyclerview);
        // Only attached children are searched, so the newest post must already be on screen near
        // the top once page one arrives.
        waitFor(() -> find(list, "相亲帖10") != null);
        // The carousel of the type (class 5) sits in the list header.
        ViewGroup head = activity.findViewById(R.id.find_head_layout_head_container);
        waitFor(() -> head.getChildCount() > 0);
        // The header pager has exactly one page for this type.
        assertEquals(1, ((ViewPager) head.getChildAt(0)).getAdapter().getCount());

        // The top bar fades in once the header has scrolled away, and out again at the top.
        View topBar = activity.findViewById(R.id.id_guide_topbar);
        // 400 px moves the header off screen; the background alpha must then be the full 255 and
        // the title must switch to base_bar_title_color.
        list.scrollBy(0, 400);
        assertEquals(255, ((ColorDrawable) topBar.getBackground()).getAlpha());
        assertEquals(ContextCompat.getColor(activity, R.color.base_bar_title_color), title.getCurrentTextColor());
        // Scrolling back by the same 400 px returns to the top, where alpha must be 0 and the
        // title while_color.
        list.scrollBy(0, -400);
        assertEquals(0, ((ColorDrawable) topBar.getBackground()).getAlpha());
        assertEquals(ContextCompat.getColor(activity, R.color.while_color), title.getCurrentTextColor());

        // Page 1 holds ten rows; scrolling to the end loads page 2 with the seeded posts.
        assertEquals(10, rowCount(list));
        // row scrolls through every position of page one without finding the seeded post.
        assertNull(row(list, "长城脚下的秋天"));
        // Captured before loading more, so the wait below can tell when page two has been
        // appended.
        int pageOne = list.getAdapter().getItemCount();
        list.scrollToPosition(0);
        idle();
        // A smooth scroll to the last position reaches the end of the list, which is what triggers
        // loading the next page.
        list.smoothScrollToPosition(pageOne - 1);
        waitFor(() -> list.getAdapter().getItemCount() > pageOne);
        row(list, "长城脚下的秋天").performClick();
        Intent details = nextStarted(activity);
        assertEquals(TutorialDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details intent carries the post id as the String extra "data", here "10" for the
        // seeded post.
        assertEquals("10", details.getStringExtra("data"));

        // Pulling down at the top reloads page 1 only.
        list.scrollToPosition(0);
        idle();
        // The current carousel fragment is kept so the wait below can confirm that a reload
        // replaces it with a new instance.
        Fragment carousel = activity.getSupportFragmentManager().findFragmentById(R.id.find_head_layout_head_container);
        pull(list);
        // The item count dropping back to pageOne shows that page two was discarded rather than
        // kept.
        waitFor(() -> list.getAdapter().getItemCount() == pageOne);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.find_head_layout_head_container) != carousel);
        assertNull(row(list, "长城脚下的秋天"));

        // 发布 needs a login.
        activity.findViewById(R.id.id_guide_add).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        login(UID);
        // After login(UID), the same tap opens ScendActivity instead of LoginActivity.
        activity.findViewById(R.id.id_guide_add).performClick();
        assertEquals(ScendActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        // Left as a reload arrives, the screen lets the carousel answer go.
        ActivityController<GuideActivity> left = Robolectric.buildActivity(GuideActivity.class,
                new Intent(context(), GuideActivity.class).putExtras(extras)).setup();
        settle();
        ((RecyclerView) left.get().findViewById(R.id.id_guide_recyclerview)).getAdapter().registerAdapterDataObserver(
                new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        // Destroying the screen inside the adapter's change callback makes it
                        // destroyed while the rest of the reload is still pending.
                        left.pause().stop().destroy();
                    }
                });
        // onRefresh is called directly; settle then runs the pending work against the destroyed
        // screen, and the test only requires that nothing throws.
        left.get().onRefresh();
        settle();
    }

    @Test
    public void publishPostWithPhotos() throws Exception {
        login("2");
        ScendActivity activity = start(ScendActivity.class, null);
        View send = activity.findViewById(R.id.id_scend_scend);
        Spinner type = activity.findViewById(R.id.id_scend_spinner);
        EditText title = activity.findViewById(R.id.id_scend_edittext_title);
        EditText content = activity.findViewById(R.id.id_scend_edittext_content);
        // nanoTime makes the title unique on each run, so this post can be told apart from posts
        // left on the same backend by earlier runs.
        String problem = "发布测试结伴" + System.nanoTime();
        title.setText(problem);
        content.setText("周末一起去爬山");
        send.performClick();
        // Both texts are filled, yet send fails because no type is chosen: spinner position 0 does
        // not count as a type.
        assertEquals("请选择分类", toast());
        // Seven spinner entries; position 1 is the first real type, 结伴.
        assertEquals(7, type.getCount());
        type.setSelection(1);
        assertEquals("结伴", type.getSelectedItem());
        // A whitespace-only title counts as empty and gives the same message as empty content.
        title.setText("  ");
        send.performClick();
        assertEquals("信息不完整", toast());
        title.setText(problem);
        content.setText("");
        send.performClick();
        assertEquals("信息不完整", toast());
        content.setText("周末一起去爬山");

        // Two photos through the grid's add cell and the picker.
        GridView grid = activity.findViewById(R.id.id_scend_gridview_image);
        // With no photos, the grid holds only its add cell, labelled count/max.
        assertEquals("0/9", addCellText(grid));
        pickThroughAddCell(activity, grid, 2);
        // Two photo cells plus the add cell.
        assertEquals(3, grid.getChildCount());
        assertEquals("2/9", addCellText(grid));

        send.performClick();
        // The upload is asynchronous; the wait ends when a CommomDialog is the latest dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommomDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(text(dialog.findViewById(android.R.id.content)).contains("上传成功"));
        dialog.findViewById(R.id.dialog_commom_ok).performClick();
        // Confirming the dialog finishes the publish screen.
        assertTrue(activity.isFinishing());

        // The post shows first in its type's list, with both photos on its details screen.
        Bundle extras = new Bundle();
        extras.putInt(GuideActivity.TYPE_ACTION, GuideActivity.TYPE_JIEBAN);
        GuideActivity guide = start(GuideActivity.class, new Intent().putExtras(extras));
        RecyclerView list = guide.findViewById(R.id.id_guide_recyclerview);
        waitFor(() -> find(list, problem) != null);
        waitFor(() -> ((ViewGroup) guide.findViewById(R.id.find_head_layout_head_container)).getChildCount() > 0);
        // The new post is on screen at the top, while the seeded post is still reachable by
        // scrolling.
        assertNotNull(row(list, "五一找人结伴爬长城"));
        row(list, problem).performClick();
        // nextStarted returns the intent fired by the row click, which is then started as this
        // test's details screen.
        TutorialDetailsActivity details = start(TutorialDetailsActivity.class, nextStarted(guide));
        ViewGroup images = details.findViewById(R.id.id_tutorial_details_images_content);
        // Both picked photos come back as two child views in the images container.
        waitFor(() -> images.getChildCount() == 2);

        // ... and in the 最新 section of the discover tab.
        IndexActivity index = start(IndexActivity.class, null);
        // This button shows the discover tab; its RecyclerView is then taken from whichever
        // fragment is a FindFragment.
        index.findViewById(R.id.main_base_car_button).performClick();
        RecyclerView found = null;
        for (Fragment f : index.getSupportFragmentManager().getFragments()) {
            if (f instanceof FindFragment) {
                found = f.getView().findViewById(R.id.main_layour_recyclerview);
            }
        }
        // Copied into an effectively final local so the lambda below can capture it.
        RecyclerView discover = found;
        waitFor(() -> find(discover, problem) != null);
        assertTrue(text(row(discover, problem)).contains("最新"));
    }

    @Test
    public void postDetailsWithRepliesAndReplyToReply() throws Exception {
        ActivityController<TutorialDetailsActivity> controller = Robolectric.buildActivity(
                TutorialDetailsActivity.class, new Intent(context(), TutorialDetailsActivity.class).putExtra("data", "8")).setup();
        TutorialDetailsActivity activity = controller.get();
        TextView title = activity.findViewById(R.id.id_tutorial_details_title);
        // Details load asynchronously; a non-empty title marks the data as bound.
        waitFor(() -> title.getText().length() > 0);
        assertEquals("雪中的紫禁城", title.getText().toString());
        assertEquals("2024-01-22 16:00", ((TextView) activity.findViewById(R.id.id_tutorial_details_time)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.id_tutorial_details_content)).getText().toString().startsWith("一场大雪后"));
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.id_tutorial_details_images_content)).getChildCount());

        // 评论 asks for a login first, then opens a reply to the post.
        View comment = activity.findViewById(R.id.id_tutorial_details_comment);
        comment.performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        login(UID);
        comment.performClick();
        Intent toPost = nextStarted(activity);
        // A reply to the post itself carries the post id under "id".
        assertEquals("8", toPost.getStringExtra("id"));
        String first = "雪景真美" + System.nanoTime();
        reply(toPost, null, first);
        // The pause/resume cycle is what brings the new reply into the container in this test.
        controller.pause().resume();
        ViewGroup replies = activity.findViewById(R.id.id_tutorial_details_comment_container);
        View row = waitForRow(replies, first);
        assertTrue(text(row).contains("小游"));

        // Tapping that reply answers it: the hint names its author and the backend links it (pid).
        row.findViewById(R.id.id_comment_item_comment).performClick();
        String second = "同感" + System.nanoTime();
        reply(nextStarted(activity), "@小游", second);
        controller.pause().resume();
        // A reply to a reply is shown as the author's @name, a space, then the text.
        waitForRow(replies, "@小游 " + second);
    }

    @Test
    public void feedbackGridPicksUpToThreePhotos() throws Exception {
        FeedBackActivity activity = start(FeedBackActivity.class, null);
        GridView grid = activity.findViewById(R.id.id_feed_back_gridview_image);
        // At first the grid holds only the add cell.
        assertEquals(1, grid.getChildCount());
        assertEquals("0/3", addCellText(grid));
        pickThroughAddCell(activity, grid, 2);
        assertEquals(3, grid.getChildCount());
        assertEquals("2/3", addCellText(grid));
        // The picks so far stay; the grid is full at three and loses its add cell.
        pickThroughAddCell(activity, grid, 2);
        // Two more picks on top of two would make four, but the grid stops at three photo cells.
        assertEquals(3, grid.getChildCount());
        assertNull(addCellText(grid));
        // A grid of at most one photo shows the one picked, with its delete button.
        SelecterPhotoGridViewAdapter one = new SelecterPhotoGridViewAdapter(1, "pick");
        one.setData(new ArrayList<>(Arrays.asList(new LocalMedia(photo("one.png").getPath()))));
        assertNotNull(one.getView(0, null, grid).findViewById(R.id.id_item_selecter_photo_delete));
    }

    @Test
    public void selecterPhotoOpensThePicker() {
        SelecterPhotoActivity activity = start(SelecterPhotoActivity.class, null);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The started picker's request code, action and MIME type are all fixed values.
        assertEquals(188, request.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals("image/*", request.intent.getType());
    }

    /** Sends a reply from CommentToCommentActivity: an empty one first, then the text. */
    private void reply(Intent intent, String hint, String content) throws Exception {
        CommentToCommentActivity activity = start(CommentToCommentActivity.class, intent);
        EditText edit = activity.findViewById(R.id.id_comment_to_comment_post_edittext_content);
        // A null hint skips the hint check, as for a reply to the post itself.
        if (hint != null) {
            assertEquals(hint, edit.getHint().toString());
        }
        View send = activity.findViewById(R.id.id_comment_to_comment_post_scend);
        // A single space is sent first to check that blank text is refused with a toast before the
        // real text goes out.
        edit.setText(" ");
        send.performClick();
        assertEquals("信息不完整", toast());
        edit.setText(content);
        send.performClick();
        // The send is asynchronous, so the wait requires a CommomDialog that is also showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommomDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(text(dialog.findViewById(android.R.id.content)).contains("回复成功"));
        dialog.findViewById(R.id.dialog_commom_ok).performClick();
        assertTrue(activity.isFinishing());
    }

    private static View waitForRow(ViewGroup rows, String content) throws Exception {
        // A one-element array lets the lambda store the match; when several children match, the
        // last one wins.
        View[] found = new View[1];
        waitFor(() -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (text(rows.getChildAt(i)).contains(content)) {
                    found[0] = rows.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps the grid's add cell and plays the picker: hands back n image files the test writes. */
    private static void pickThroughAddCell(Activity activity, GridView grid, int n) throws Exception {
        // The add cell is the last child; tapping it starts the picker for a result.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        idle();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        ClipData clip = null;
        for (int i = 0; i < n; i++) {
            // picks is pre-incremented, so names continue across calls: the first call with n = 2
            // writes pick1.png and pick2.png, and the next writes pick3.png and pick4.png.
            ClipData.Item item = new ClipData.Item(photo("pick" + (++picks) + ".png"));
            // The first item creates the ClipData with a PNG MIME type; later items are appended
            // to it.
            if (clip == null) {
                clip = new ClipData("images", new String[] {"image/png"}, item);
            } else {
                clip.addItem(item);
            }
        }
        Intent result = new Intent();
        result.setClipData(clip);
        // The clip is delivered as a RESULT_OK answer to the exact intent the screen started.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
        idle();
    }

    /** The "n/max" label of the grid's add cell, or null when it has none. */
    private static String addCellText(GridView grid) {
        View last = grid.getChildAt(grid.getChildCount() - 1);
        TextView num = last.findViewById(R.id.id_item_selecter_photo_num);
        return num == null ? null : num.getText().toString();
    }

    /** A post published by another user straight to the backend. */
    private static void publishAsOtherUser(String status, String problem) throws Exception {
        // The status argument selects the post's type; the content, user_id "2" and city_id "1"
        // are fixed.
        FormBody body = new FormBody.Builder().add("status", status).add("problem", problem)
                .add("content", "测试内容").add("user_id", "2").add("city_id", "1").build();
        Request request = new Request.Builder().url(System.getProperty("tourism.server") + "api/post/publish").post(body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // Success is judged by the JSON body containing "code":1; try-with-resources closes
            // the response.
            assertTrue(response.body().string().contains("\"code\":1"));
        }
    }

    /** Pulls the list down at its top and lets go. */
    private static void pull(RecyclerView list) {
        long t = SystemClock.uptimeMillis();
        // Down at y = 100, then moves in 10 px steps up to 400 with rising event times, then up: a
        // 300 px downward drag from near the top.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
        for (int y = 110; y <= 400; y += 10) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 50, 400, 0));
        idle();
    }

    /** The app row (not a header or footer) now on screen that shows the text, or null. */
    private static View find(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Only BaseRecyclerViewHolder rows qualify, so text in a header or footer never
            // matches.
            if (list.getChildViewHolder(child) instanceof BaseRecyclerAdapter.BaseRecyclerViewHolder && text(child).contains(text)) {
                return child;
            }
        }
        return null;
    }

    /** Scrolls through the list as a user does and returns the row that shows the text, or null. */
    private static View row(RecyclerView list, String text) {
        // Each position is scrolled to in turn and the attached children are searched, so a match
        // may be a row that came into view before position p.
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            idle();
            View found = find(list, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Counts positions whose holder is a BaseRecyclerViewHolder after scrolling to them, which
     * excludes headers and footers; LocalScreensTest uses it as well.
     */
    static int rowCount(RecyclerView list) {
        int rows = 0;
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(p);
            if (holder instanceof BaseRecyclerAdapter.BaseRecyclerViewHolder) {
                rows++;
            }
        }
        return rows;
    }

    /** All texts shown in a view and its visible children. */
    static String text(View view) {
        return String.join("\n", texts(view));
    }
}

/*
 * Robolectric tests for a scenic spot's comments: posting one with photos, a failure reported by
 * the backend, paging the comment list, and the like box across row reuse. form logs in and opens
 * the comment form for a spot id, and send fills in the text and taps send. postComment writes
 * comments straight to the backend at the tourism.server URL, so the list has known data before
 * the screen opens.
 */
package com.melbevik.tourism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import com.melbevik.tourism.activity.CommentActivity;
import com.melbevik.tourism.activity.CommentPostActivity;
import com.melbevik.tourism.activity.ScenicDetailsActivity;
import com.melbevik.tourism.view.XXRecyclerView;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** The comment list's paging and posting a comment with photos. */
public class ScenicCommentsTest extends ScenicTestBase {

    /**
     * Logs in as UID before opening the form, passing the spot id as the String extra "id".
     */
    static CommentPostActivity form(String spot) {
        login(UID);
        return start(CommentPostActivity.class, new Intent().putExtra("id", spot));
    }

    static void send(Activity a, String text) {
        ((EditText) a.findViewById(R.id.id_comment_post_edittext_content)).setText(text);
        a.findViewById(R.id.id_comment_post_scend).performClick();
    }

    @Test
    public void commentWithPhotosIsPostedAndShown() throws Exception {
        CommentPostActivity a = form("9");
        // blank text sends nothing
        send(a, "   ");
        // Blank text must produce neither a toast nor a finish.
        settle();
        assertNull(toast());
        assertFalse(a.isFinishing());

        // the grid's add cell opens the picker; its result (three photos) fills the grid
        GridView grid = a.findViewById(R.id.id_comment_post_gridview_image);
        idle();
        assertTrue(texts(grid).contains("0/3"));
        // While the grid is empty, the add cell is its first child.
        grid.getChildAt(0).performClick();
        idle();
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // The first photo goes in through newRawUri with an empty label; two more are added,
        // giving three items.
        ClipData clip = ClipData.newRawUri("", photo("comment1.png"));
        clip.addItem(new ClipData.Item(photo("comment2.png")));
        clip.addItem(new ClipData.Item(photo("comment3.png")));
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, result);
        idle();
        assertEquals(3, grid.getChildCount());
        // At three photos the grid is full and shows no count label, so "3/3" never appears.
        assertFalse(texts(grid).contains("3/3"));

        send(a, "峨眉山金顶的云海太美了");
        // The success toast arrives asynchronously, and the screen finishes after it.
        waitFor(() -> "评论成功".equals(toast()));
        assertTrue(a.isFinishing());

        // the comment with its three photos, in the list and on the details page
        CommentActivity list = start(CommentActivity.class, new Intent().putExtra("id", "9"));
        final XXRecyclerView rv = list.findViewById(R.id.id_comment_recyclerview);
        waitFor(() -> row(rv, "峨眉山金顶的云海太美了") != null);
        // The third image view being visible shows that all three photos are bound.
        assertEquals(View.VISIBLE, row(rv, "峨眉山金顶的云海太美了").findViewById(R.id.id_item_tucao_iv3).getVisibility());
        ScenicDetailsActivity details = ScenicDetailsTest.details("9");
        View first = ((ViewGroup) details.findViewById(R.id.scenic_details_tucao_container)).getChildAt(0);
        assertTrue(texts(first).contains("峨眉山金顶的云海太美了"));
        assertEquals(View.VISIBLE, first.findViewById(R.id.id_item_tucao_iv3).getVisibility());
    }

    @Test
    public void backendFailureShowsItsMessage() throws Exception {
        // The backend rejects spot 999; its message is shown as a toast and the form stays open.
        CommentPostActivity a = form("999");
        send(a, "找不到的景点");
        waitFor(() -> "景点不存在".equals(toast()));
        assertFalse(a.isFinishing());
    }

    @Test
    public void commentListRefreshesAndPagesToAnEmptyPage() throws Exception {
        // eleven comments on a spot of its own: pages of ten and one
        for (int i = 1; i <= 11; i++) {
            // Posted as user 2 straight to the backend; eleven comments make a full page of ten
            // plus a page of one.
            postComment("8", "都江堰第" + i + "条");
        }
        CommentActivity a = start(CommentActivity.class, new Intent().putExtra("id", "8"));
        final XXRecyclerView rv = a.findViewById(R.id.id_comment_recyclerview);
        waitFor(() -> cells(rv) == 12); // header, ten rows, footer
        // The eleventh, newest comment is already on page one.
        assertTrue(texts(rv).contains("都江堰第11条"));

        // after a refresh, load-more asks for page 2, not page 1 again
        rv.refresh();
        // The refresh reloads page one, so the count stays at 12 cells.
        settle();
        assertEquals(12, cells(rv));
        loadMore(rv);
        waitFor(() -> cells(rv) != 12);
        // 13 = header + 11 rows + footer.
        assertEquals(13, cells(rv)); // a page of one item is kept, paging goes on
        loadMore(rv);
        waitFor(() -> cells(rv) != 13);
        // 12 = header + 11 rows, with the footer gone.
        assertEquals(12, cells(rv)); // an empty page ends paging: eleven rows, no footer
    }

    @Test
    public void likeBoxFollowsItsCommentWhenTheRowIsReused() throws Exception {
        login(UID);
        CommentActivity a = start(CommentActivity.class, new Intent().putExtra("id", "1"));
        final XXRecyclerView rv = a.findViewById(R.id.id_comment_recyclerview);
        waitFor(() -> row(rv, "人很多，珍宝馆值得一看。") != null);
        View liked = row(rv, "太震撼了，建议提前在网上预约门票。");
        // Both positions are recorded so the same holder can be rebound to each comment in turn.
        int likedAt = rv.getChildAdapterPosition(liked);
        int otherAt = rv.getChildAdapterPosition(row(rv, "人很多，珍宝馆值得一看。"));
        CheckBox like = liked.findViewById(R.id.id_item_tucao_like);
        like.performClick();
        settle();
        assertTrue(like.isChecked());
        // The row is reused for another comment, then for the liked one again.
        RecyclerView.ViewHolder holder = rv.getChildViewHolder(liked);
        // Calling onBindViewHolder directly simulates recycling; the box must then show the other
        // comment's state, which is unchecked.
        rv.getAdapter().onBindViewHolder(holder, otherAt);
        assertFalse(like.isChecked());
        rv.getAdapter().onBindViewHolder(holder, likedAt);
        assertTrue(like.isChecked());
        // A second click toggles the like back off.
        like.performClick();
    }

    /** Puts a comment straight to the backend, as another user's phone would. */
    static void postComment(String spot, String content) throws Exception {
        // setDoOutput makes HttpURLConnection send a POST; the form body carries the content
        // URL-encoded in UTF-8.
        HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("tourism.server") + "api/scenic/comment/post").openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(("user_id=2&num=0&mark=3&spot_id=" + spot + "&content=" + URLEncoder.encode(content, "UTF-8")).getBytes("UTF-8"));
        }
        // Only the status code is checked; the input stream is closed to release the connection.
        assertEquals(200, http.getResponseCode());
        http.getInputStream().close();
    }
}

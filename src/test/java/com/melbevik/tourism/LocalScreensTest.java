/*
 * Robolectric tests that open the message screens and several list screens, then check each title
 * bar text and how many app rows each list shows. Row counts come from PostScreensTest.rowCount,
 * which scrolls through every adapter position. Titles are read from the shared top-bar view by
 * the private title helper. The details test finds the single ClickableSpan in the message text,
 * turns a character offset inside it into view coordinates, and taps it with a synthetic down/up
 * pair.
 */
package com.melbevik.tourism;

import static com.melbevik.tourism.PostScreensTest.rowCount;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;
import com.melbevik.tourism.activity.CommentSecnicActivity;
import com.melbevik.tourism.activity.FootPrintActivity;
import com.melbevik.tourism.activity.LikeActivity;
import com.melbevik.tourism.activity.MessageActivity;
import com.melbevik.tourism.activity.MessageDetailsActivity;
import com.melbevik.tourism.activity.MovementActivity;
import com.melbevik.tourism.activity.MyGuideActivity;
import com.melbevik.tourism.activity.SettingActivity;
import com.melbevik.tourism.activity.TravelsActivity;
import com.melbevik.tourism.base.BaseRecyclerAdapter;
import org.junit.Test;

/** Messages and the screens that show what their own code builds. */
public class LocalScreensTest extends AppTestBase {

    @Test
    public void messagesAndTheClickableDetailsText() {
        MessageActivity list = start(MessageActivity.class, null);
        assertEquals("我的消息", title(list));
        // The message list holds zero app rows; rowCount counts only BaseRecyclerViewHolder
        // positions, so any header or footer is ignored.
        assertEquals(0, rowCount(list.findViewById(R.id.message_layout_recyclerview)));

        MessageDetailsActivity details = start(MessageDetailsActivity.class, null);
        assertEquals("示例用户", title(details));
        TextView content = details.findViewById(R.id.id_message_details_content);
        // The cast requires the TextView's text to be a Spanned; plain text would throw
        // ClassCastException here.
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        assertEquals("点击查看", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        // A tap in the middle of the clickable part.
        Layout layout = content.getLayout();
        // Two characters into the four-character span lands well inside it, away from the edges
        // where the hit test could fall on neighbouring text.
        int middle = text.getSpanStart(spans[0]) + 2;
        // Layout coordinates start inside the padding, so the total left padding is added to the
        // character's horizontal position.
        float x = content.getTotalPaddingLeft() + layout.getPrimaryHorizontal(middle);
        // One pixel below the top of the character's line, plus top padding, puts the point on
        // that line rather than on its upper boundary.
        float y = content.getTotalPaddingTop() + layout.getLineTop(layout.getLineForOffset(middle)) + 1;
        long t = SystemClock.uptimeMillis();
        // Both events share down time t and the up follows 50 ms later, forming a short tap rather
        // than a long press.
        content.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        assertEquals("onClickSpan", toast());
    }

    @Test
    public void localListsShowWhatTheirCodeBuilds() {
        // Each rows call asserts the title first, then returns the count of app rows for that list
        // id.
        assertEquals(10, rows(start(LikeActivity.class, null), R.id.id_like_recyclerview, "我喜欢的"));
        assertEquals(10, rows(start(MovementActivity.class, null), R.id.id_movement_recyclerview, "活动参与"));
        assertEquals(10, rows(start(TravelsActivity.class, null), R.id.id_travels_recyclerview, "经典游记"));
        assertEquals(10, rows(start(MyGuideActivity.class, null), R.id.id_myguide_recyclerview, "我的攻略"));
        // With MYGUID_TYPE set to TRAVELS, the same activity shows a different title, so this
        // extra chooses which list it shows.
        Intent travels = new Intent().putExtra(MyGuideActivity.MYGUID_TYPE, MyGuideActivity.TRAVELS);
        assertEquals(10, rows(start(MyGuideActivity.class, travels), R.id.id_myguide_recyclerview, "我的游记"));
        assertEquals(0, rows(start(CommentSecnicActivity.class, null), R.id.id_comment_scenic_recyclerview, "评论"));
        assertEquals("设置", title(start(SettingActivity.class, null)));

        // Ten footprint groups; group i shows its i+1 entries, 55 in all.
        FootPrintActivity footprint = start(FootPrintActivity.class, null);
        assertEquals("我的足迹", title(footprint));
        RecyclerView groups = footprint.findViewById(R.id.id_footprint_recyclerview);
        // group counts the footprint rows seen so far and is also the expected index in each time
        // label; shown sums their entries.
        int group = 0, shown = 0;
        for (int p = 0; p < groups.getAdapter().getItemCount(); p++) {
            // A holder is returned for p only once it is laid out, so each position is scrolled to
            // and idled before lookup.
            groups.scrollToPosition(p);
            idle();
            RecyclerView.ViewHolder holder = groups.findViewHolderForAdapterPosition(p);
            // Holders of other types, such as a header or footer, are skipped without advancing
            // group.
            if (holder instanceof BaseRecyclerAdapter.BaseRecyclerViewHolder) {
                TextView time = holder.itemView.findViewById(R.id.id_footprint_time);
                assertEquals("position:" + group, time.getText().toString());
                ListView entries = holder.itemView.findViewById(R.id.id_item_footprint_listview);
                // Pre-increment: group 0 must show 1 entry and group 9 must show 10; getChildCount
                // counts only the entries laid out in the ListView.
                assertEquals(++group, entries.getChildCount());
                shown += entries.getChildCount();
            }
        }
        assertEquals(10, group);
        // 1 + 2 + ... + 10 = 55.
        assertEquals(55, shown);
    }

    /**
     * Asserts the screen's title, then returns the number of app rows in the RecyclerView with
     * listId.
     */
    private static int rows(Activity activity, int listId, String title) {
        assertEquals(title, title(activity));
        return rowCount(activity.findViewById(listId));
    }

    /**
     * Reads the title from the top-bar TextView that every screen here has under
     * base_top_bar_title.
     */
    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.base_top_bar_title)).getText().toString();
    }
}

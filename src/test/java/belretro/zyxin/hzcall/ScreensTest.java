/*
 * Checks several screens in isolation. The three-page guide opens login from its last page, and
 * the web view screen's action bar carries its menu. The find list adapter picks an icon by item
 * type. The floating search button on the contacts tab opens FriendSearch, whose back button
 * closes it. Only the last test signs in and uses the server, through Support.
 */
package belretro.zyxin.hzcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toolbar;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belretro.zyxcallbackphone.adapter.UXinFindFragmentAdapter;
import com.example.test_intent.FriendSearch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;

/** Guide, web view screen, find list and friend search. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	@Test
	public void guideThirdPageOpensLogin() {
		SmGuideActivity guide = Robolectric.setupActivity(SmGuideActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPagerId_sm_guide);
		assertEquals(3, pager.getAdapter().getCount());
		// Moves to the third page, then clicks the last child view the pager holds.
		pager.setCurrentItem(2);
		pager.getChildAt(pager.getChildCount() - 1).performClick();
		assertEquals(SmLoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		// The guide finishes itself as it opens login.
		assertTrue(guide.isFinishing());
	}

	@Test
	public void webviewOpensWithItsMenu() {
		UXinWebviewActivity webview = Robolectric.setupActivity(UXinWebviewActivity.class);
		// Runs posted work so the menu is built before the action bar is read.
		shadowOf(Looper.getMainLooper()).idle();
		// The platform action bar is looked up by its android id, since it has no app id.
		Toolbar bar = (Toolbar) webview.findViewById(webview.getResources().getIdentifier("action_bar", "id", "android"));
		assertNotNull(bar.getMenu().findItem(R.id.action_settings));
	}

	@Test
	public void findListIconFollowsType() {
		// The web view screen serves only as a context with the app's theme for inflating rows.
		ListView list = new ListView(Robolectric.setupActivity(UXinWebviewActivity.class));
		// Items are written as type|label; for example "2|tb" must show "tb" and the second icon.
		UXinFindFragmentAdapter adapter = new UXinFindFragmentAdapter(Arrays.asList("1|gw", "2|tb", "3|wb"), list.getContext());
		int[] icons = { R.drawable.uxin_find_gw, R.drawable.uxin_find_tb, R.drawable.uxin_find_wb };
		for (int i = 0; i < icons.length; i++) {
			View row = adapter.getView(i, null, list);
			// substring(2) drops the one-digit type and the bar, so this check holds only for
			// single-digit types.
			assertEquals(adapter.getItem(i).toString().substring(2),
					((TextView) row.findViewById(R.id.textViewId_uxin_find_fragment_fill_name)).getText().toString());
			ImageView icon = (ImageView) row.findViewById(R.id.imageViewId_uxin_find_fragment_fill_head);
			// Compares the resource the drawable was created from, not the image itself.
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void floatingSearchOpensFriendSearchAndBackClosesIt() throws Exception {
		Support.phone();
		Support.signIn("13900000017");
		SmMainActivity main = Robolectric.setupActivity(SmMainActivity.class);
		main.findViewById(R.id.radioId_sm_contacts).performClick();
		// The contacts list loads in the background, so the test waits for it to appear.
		Support.waitFor(() -> main.findViewById(R.id.my_list_view) != null);
		ShadowWindowManagerImpl windows = Shadow.extract(main.getSystemService(android.content.Context.WINDOW_SERVICE));
		ImageView search = null;
		// The search icon is added straight to the window manager, not to the activity's layout;
		// the last ImageView found there is taken.
		for (View view : windows.getViews()) {
			if (view instanceof ImageView) {
				search = (ImageView) view;
			}
		}
		search.performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(FriendSearch.class.getName(), intent.getComponent().getClassName());
		// FriendSearch is built from the intent the main screen started, so it gets the same
		// extras.
		FriendSearch friendSearch = Robolectric.buildActivity(FriendSearch.class, intent).setup().get();
		assertEquals(View.VISIBLE, friendSearch.findViewById(R.id.friend_search_head_title).getVisibility());
		friendSearch.findViewById(R.id.friend_center_back).performClick();
		assertTrue(friendSearch.isFinishing());
	}
}

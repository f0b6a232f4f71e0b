/*
 * Exercises the contacts screens against ServerRule's data, logged in as 13800000001 before each
 * test; favourites() reads the first server user's activeContacts array, which the favourites tab
 * lists. Each activity is built from the intent the previous screen started. The helpers texts and
 * row walk the view tree, and tests edit the server JSON directly to make requests fail or to add
 * pages. The phone's contacts come from a MatrixCursor served by a stub ContentProvider registered
 * under the contacts authority. Paging tests count rows without header and footer, and lay the
 * list out fully so the next page is requested.
 */
package com.welvevio.grideasylib.core.index.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welvevio.grideasy.special.MainLooper;
import com.welvevio.grideasy.special.Screens;
import com.welvevio.grideasy.special.ServerRule;
import com.welvevio.grideasylib.App;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.core.multitask.react.common.CommonModule;
import com.welvevio.grideasylib.widget.SelectorImageView;
import com.welvevio.reactnativelibs.common.base.WelvevioReactActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Contacts, opened from the Work tab's contacts item: favourites, departments, the phone's own
 * contacts, search, a contact's detail (favourite, dial), and a contact picked for a React page.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Used both to build intents and, through its shadow, to read the activities that screens
     * start.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The leader of 幸福街道网格办, who keeps 李娜 among the favourites. */
    @Before
    public void logIn() throws Exception {
        server.login("13800000001", "123456");
    }

    @Test
    public void favouritesDepartmentsAndPhoneContacts() throws Exception {
        MatrixCursor phones = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_ID, Phone.CONTACT_ID});
        phones.addRow(new Object[]{"周亮", "13911112222", 0, 1});
        // A row with a null number is expected to be dropped: the final assertion lists only the
        // other three names.
        phones.addRow(new Object[]{"无号码", null, 0, 2});
        phones.addRow(new Object[]{"123", "13911113333", 0, 3});
        phones.addRow(new Object[]{"Bob", "13911114444", 0, 4});
        // Registered before the activity opens so the phone tab's query reaches this provider; it
        // returns the same cursor for any query, so the expected order comes from the app's own
        // sorting.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, provider(phones));

        ContactsActivity contacts = open();
        // The favourites tab is shown first; for favourites, tvType3Phone holds the collection
        // time rather than a number.
        MainLooper.until(() -> texts(contacts, R.id.tvType3Name).equals(Arrays.asList("李娜")), 10000);
        assertEquals(Arrays.asList("收藏于2024-04-20"), texts(contacts, R.id.tvType3Phone));

        contacts.findViewById(R.id.deptTextView).performClick();
        MainLooper.until(() -> texts(contacts, R.id.tv_type1).equals(Arrays.asList("第一网格", "第二网格")), 10000);
        assertEquals("幸福街道网格办", text(contacts, R.id.tv_dept));

        // The current-department row starts CurrentDeptActivity, which lists the members of the
        // current department itself.
        contacts.findViewById(R.id.rl_current_dept).performClick();
        CurrentDeptActivity current = Robolectric.buildActivity(CurrentDeptActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(Arrays.asList("张伟"), texts(current, R.id.tvType3Name));

        contacts.findViewById(R.id.phoneTextView).performClick();
        // The wait only checks that rows appear; the order is asserted next.
        MainLooper.until(() -> !texts(contacts, R.id.tvType3Name).isEmpty(), 10000);
        // by pinyin letter, names under no letter last
        assertEquals(Arrays.asList("Bob", "周亮", "123"), texts(contacts, R.id.tvType3Name));
        assertEquals(Arrays.asList("13911114444", "13911112222", "13911113333"), texts(contacts, R.id.tvType3Phone));
    }

    @Test
    public void theDepartmentTabSurvivesARecreatedScreen() throws Exception {
        ActivityController<ContactsActivity> controller = Robolectric.buildActivity(ContactsActivity.class, new Intent(app, ContactsActivity.class)).setup();
        controller.get().findViewById(R.id.deptTextView).performClick();
        MainLooper.until(() -> !texts(controller.get(), R.id.tv_type1).isEmpty(), 10000);
        // recreate destroys the activity and builds a new one, so controller.get() is called again
        // afterwards to reach the new instance.
        controller.recreate();
        MainLooper.until(() -> texts(controller.get(), R.id.tvType3Name).equals(Arrays.asList("李娜")), 10000);
    }

    @Test
    public void departmentContactDetailFavouriteAndDial() throws Exception {
        DepartmentActivity dept = openFirstGrid(open());
        // First-grid members are expected in server order.
        MainLooper.until(() -> texts(dept, R.id.tvType3Name).equals(Arrays.asList("李娜", "刘洋")), 10000);

        row(dept, "李娜").findViewById(R.id.rlContacts).performClick();
        DeptDetailsActivity detail = Robolectric.buildActivity(DeptDetailsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The star starts checked because this contact is among the logged-in user's favourites.
        SelectorImageView star = (SelectorImageView) detail.findViewById(R.id.iv_dept_collection);
        MainLooper.until(() -> "13800000002".equals(text(detail, R.id.tv_details_info_phone)), 10000);
        assertEquals("第一网格", text(detail, R.id.tv_details_info_dept));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_identity_info).getVisibility());
        assertTrue(star.isChecked());

        // Waiting on isEnabled assumes the star is disabled while its request runs and is enabled
        // again when the request ends.
        star.performClick();
        MainLooper.until(() -> star.isEnabled(), 10000);
        assertEquals("联系人删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(star.isChecked());
        // The server array itself is checked, so the removal must reach the server and not just
        // the view.
        assertEquals(0, favourites().size());
        star.performClick();
        MainLooper.until(() -> star.isEnabled(), 10000);
        assertTrue(star.isChecked());
        // Re-adding stores an entry whose userId is 2, this contact's user id.
        assertEquals(2, favourites().get(0).getAsJsonObject().get("userId").getAsInt());

        detail.findViewById(R.id.rl_dept_phone).performClick();
        Intent dial = shadowOf(app).getNextStartedActivity();
        // ACTION_DIAL with a tel: URI only opens the dialer with the number filled in, so no call
        // permission is needed.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());
    }

    @Test
    public void favouriteToggleFailsWhenTheContactIsGone() throws Exception {
        ContactsActivity contacts = open();
        MainLooper.until(() -> !texts(contacts, R.id.tvType3Name).isEmpty(), 10000);
        row(contacts, "李娜").findViewById(R.id.rlContacts).performClick();
        DeptDetailsActivity detail = Robolectric.buildActivity(DeptDetailsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        SelectorImageView star = (SelectorImageView) detail.findViewById(R.id.iv_dept_collection);
        MainLooper.until(() -> star.isChecked(), 10000);

        JsonArray users = server.server().data().getAsJsonArray("users");
        // Removing the second entry of the server's users array before the click makes the toggle
        // request fail; the star must then stay checked and the generic failure toast appear.
        users.remove(1);
        star.performClick();
        MainLooper.until(() -> star.isEnabled(), 10000);
        assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
        assertTrue(star.isChecked());
    }

    @Test
    public void searchByNameKeepsEachStarWithItsContactAndFindsNothing() throws Exception {
        open().findViewById(R.id.searchTextView).performClick();
        IndexSearchActivity search = Robolectric.buildActivity(IndexSearchActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        EditText name = (EditText) search.findViewById(R.id.searchNameEditText);

        name.setText("王");
        // The search screen has its own search button, with the same id as the one on the contacts
        // screen that opened it.
        search.findViewById(R.id.searchTextView).performClick();
        MainLooper.until(() -> texts(search, R.id.tvType3Name).equals(Arrays.asList("王芳")), 10000);
        SelectorImageView star = (SelectorImageView) row(search, "王芳").findViewById(R.id.ivType3Collection);
        star.performClick();
        MainLooper.until(() -> star.isChecked(), 10000);

        // the next search's first row is another contact, whose star is not set
        name.setText("刘");
        search.findViewById(R.id.searchTextView).performClick();
        MainLooper.until(() -> texts(search, R.id.tvType3Name).equals(Arrays.asList("刘洋")), 10000);
        assertFalse(((SelectorImageView) row(search, "刘洋").findViewById(R.id.ivType3Collection)).isChecked());

        name.setText("不存在");
        search.findViewById(R.id.searchTextView).performClick();
        // An empty result shows the no-data layout with search_key formatted with the query, and
        // hides the list.
        MainLooper.until(() -> search.findViewById(R.id.noSearchDataLayout).getVisibility() == View.VISIBLE, 10000);
        assertEquals(search.getString(R.string.search_key, "不存在"), text(search, R.id.noSearchDataTextView));
        assertEquals(View.GONE, search.findViewById(R.id.searchListView).getVisibility());
    }

    @Test
    public void contactPickedForAReactPageGoesBackToIt() throws Exception {
        Intent page = new Intent(app, WelvevioReactActivity.class).putExtra("componentName", "GridRn").putExtra("modelName", "WorkReport");
        // The React page is set up first so that the App's React host has a current context
        // holding CommonModule.
        Robolectric.buildActivity(WelvevioReactActivity.class, page).setup();
        ReactContext react = ((App) app).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        ((CommonModule) react.getNativeModule("CommonModule")).goPage("{\"paramList\":["
                + "{\"key\":\"page\",\"keyType\":\"goActivity\",\"vaule\":\"/caiji/contacts\"},"
                + "{\"key\":\"isFromReact\",\"keyType\":\"goParams\",\"valueType\":\"boolean\",\"vaule\":\"true\"}]}");
        // goPage's JSON names the contacts route and passes isFromReact as a boolean true, which
        // puts ContactsActivity into picking mode; the started intent is built here.
        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        DepartmentActivity dept = openFirstGrid(contacts);
        MainLooper.until(() -> !texts(dept, R.id.tvType3Name).isEmpty(), 10000);
        // In picking mode the favourite star is hidden on each row.
        assertEquals(View.GONE, row(dept, "李娜").findViewById(R.id.ivType3Collection).getVisibility());
        row(dept, "李娜").findViewById(R.id.rlContacts).performClick();

        // The row click must send exactly one getContact event to JS, whose contactsInfo JSON
        // carries the phone, and then finish the department screen.
        List<Object> sent = react.getSentToJS("getContact");
        assertEquals(1, sent.size());
        assertTrue(((ReadableMap) sent.get(0)).getString("contactsInfo").contains("\"phone\":\"13800000002\""));
        assertTrue(dept.isFinishing());
    }

    /** Opens contacts as the Work tab does. */
    private ContactsActivity open() {
        // A plain explicit intent with no extras, so the screen is not in picking mode.
        return Robolectric.buildActivity(ContactsActivity.class, new Intent(app, ContactsActivity.class)).setup().get();
    }

    /** Department tab, then its first sub-department, 第一网格. */
    private DepartmentActivity openFirstGrid(ContactsActivity contacts) throws InterruptedException {
        contacts.findViewById(R.id.deptTextView).performClick();
        MainLooper.until(() -> !texts(contacts, R.id.tv_type1).isEmpty(), 10000);
        row(contacts, "第一网格").performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Checks the DeptId extra here, so a wrong department id fails at once instead of later as
        // an empty list.
        assertEquals(2, intent.getIntExtra("DeptId", 0));
        return Robolectric.buildActivity(DepartmentActivity.class, intent).setup().get();
    }

    /** Twenty favourites: a second page after a failed one and an offline one, and the first page again after a visit elsewhere. */
    @Test
    public void favouritesLoadMoreAfterAFailedPageAndReloadFromTheFirstOnReturn() throws Exception {
        // Copies the first favourite 19 times, each with its own time string, giving 20 favourites
        // or two pages of 10.
        for (int i = 1; i < 20; i++) {
            JsonObject copy = favourites().get(0).getAsJsonObject().deepCopy();
            copy.addProperty("time", "2024-05-" + (10 + i));
            favourites().add(copy);
        }
        ActivityController<ContactsActivity> controller = Robolectric.buildActivity(ContactsActivity.class, new Intent(app, ContactsActivity.class)).setup();
        ListView list = controller.get().findViewById(R.id.commonListView);
        MainLooper.until(() -> rows(list) == 10, 10000);

        JsonObject gone = new JsonObject();
        // A favourite holding only an unknown userId makes the second-page request fail, which
        // shows a toast.
        gone.addProperty("userId", 99);
        favourites().add(gone);
        scrollToEnd(list);
        MainLooper.until(() -> ShadowToast.shownToastCount() > 0, 5000);
        // Removed before retrying so that the next page request can succeed.
        favourites().remove(gone);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // The list is scrolled once with no active network and again after the network is
        // restored; rows must reach 20 only after these steps.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        scrollToEnd(list);
        shadowOf(connectivity).setActiveNetworkInfo(online);
        scrollToEnd(list);
        MainLooper.until(() -> rows(list) == 20, 5000);

        // Pausing and resuming reloads from the first page: 10 rows again, and the first row shows
        // the original favourite's time.
        controller.pause().resume();
        MainLooper.until(() -> rows(list) == 10, 5000);
        assertEquals("收藏于2024-04-20", texts(controller.get(), R.id.tvType3Phone).get(0));
    }

    @Test
    public void aLastPageOfOneFavouriteIsAddedToTheList() throws Exception {
        for (int i = 0; i < 10; i++) {
            // Adds the same element ten more times for 11 favourites, so the second page holds one
            // row, which must be appended.
            favourites().add(favourites().get(0));
        }
        ListView list = open().findViewById(R.id.commonListView);
        MainLooper.until(() -> rows(list) == 10, 10000);
        scrollToEnd(list);
        MainLooper.until(() -> rows(list) == 11, 5000);
    }

    private static int rows(ListView list) {
        // Subtracts header and footer views so that a loading footer is not counted, for example
        // 10 data rows plus one footer gives 10.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Lays the whole list out, its last row and the footer in view. */
    private static void scrollToEnd(ListView list) {
        // requestLayout first so the list measures again with the rows it now holds before
        // Screens.layout lays it out.
        list.requestLayout();
        Screens.layout(list, 5000);
    }

    private JsonArray favourites() {
        // Returns the live Gson array, so adding or removing elements changes what the server
        // sends back.
        return server.server().data().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("activeContacts");
    }

    private static ContentProvider provider(final Cursor cursor) {
        // Answers every query with the given cursor and ignores writes; getType returns null
        // because nothing here asks for MIME types.
        return new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                return cursor;
            }

            public String getType(Uri uri) {
                return null;
            }

            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        };
    }

    /** The list row (a contact or a department) showing the text. */
    private static View row(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Takes the first view showing the text and throws IndexOutOfBoundsException if none does.
        View view = found.get(0);
        // Climbs to the enclosing row root; if the text is not inside such a row, the cast fails
        // once it passes the window's root view.
        while (view.getId() != R.id.rlType3Content && view.getId() != R.id.llDepartment) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Texts of the shown TextViews with that id under the activity's window. */
    private static List<String> texts(Activity activity, int id) {
        List<String> texts = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), id, texts);
        return texts;
    }

    /**
     * Searches depth first, so texts come in view-tree order; isShown skips views in hidden tabs,
     * which keeps other tabs' rows out of the result.
     */
    private static void texts(View view, int id, List<String> texts) {
        if (view instanceof TextView && view.getId() == id && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), id, texts);
            }
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

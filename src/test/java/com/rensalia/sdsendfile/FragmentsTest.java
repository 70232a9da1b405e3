/*
 * Hosts the app and file fragments in a plain FragmentActivity and feeds them through the static
 * lists on MyApp, which must be set before the fragment is added. Each test checks the count
 * header and the RecyclerView size, filters through the search view and clears it. It then
 * recreates the host to check that the fragment rebuilds its list.
 */
package com.rensalia.sdsendfile;

import static com.rensalia.sdsendfile.TestSupport.type;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.rensalia.sdsendfile.AD.MyApp;
import com.rensalia.sdsendfile.Bean.SQL.FileBean;
import com.rensalia.sdsendfile.FileSDK.SearchSDK.FileType;
import com.rensalia.sdsendfile.Fragment.Fragment_App;
import com.rensalia.sdsendfile.Fragment.Fragment_File;
import com.youyi.yyviewsdklibrary.Bean.AppBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/**
 * The two fragments hosted as a host screen would: the lists filled first, then the fragment added.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentsTest {
    private ActivityController<FragmentActivity> mHost;
    private Fragment mFragment;

    /**
     * commitNow adds the fragment synchronously, so its view exists as soon as this returns.
     */
    private void host(java.util.function.Function<FragmentActivity, Fragment> make) {
        FragmentActivity activity = (mHost = Robolectric.buildActivity(FragmentActivity.class).setup()).get();
        mFragment = make.apply(activity);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mFragment).commitNow();
    }

    /**
     * The system re-creates the screen, and the fragment through its no-argument constructor.
     */
    private void recreate() {
        // The fragment is found again by its container id, because the old reference belongs to
        // the destroyed activity.
        mFragment = mHost.recreate().get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        TestSupport.idle();
    }

    private void check(String title, int rows) {
        assertEquals(title, ((TextView) mFragment.getView().findViewById(R.id.id_top_tip)).getText().toString());
        assertEquals(rows, ((RecyclerView) mFragment.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    /**
     * "COM." matches the packages com.a and com.g ignoring case, so the header and the list both
     * drop to 2.
     */
    @Test
    public void appFragmentCountsAndSearches() {
        MyApp.mAppList = Arrays.asList(new AppBean("Alpha", "com.a", "1", 1, null),
                new AppBean("Beta", "org.b", "1", 1, null), new AppBean("Gamma", "com.g", "1", 1, null));
        host(Fragment_App::new);
        check("应用总数：3", 3);
        type(mFragment.getView().findViewById(R.id.id_search_view), "COM.");
        check("应用总数：2", 2);
        type(mFragment.getView().findViewById(R.id.id_search_view), "");
        check("应用总数：3", 3);
        recreate();
        check("应用总数：3", 3);
    }

    /**
     * Only the two Muisc entries out of three are counted, and "B." leaves just b.mp3. After
     * recreation the count is still 2, so the type given at construction survives the no-argument
     * rebuild.
     */
    @Test
    public void fileFragmentKeepsItsTypeAndSearches() {
        MyApp.mFileBeanList = Arrays.asList(new FileBean("a.mp3", "1B", "/a.mp3", "", FileType.Muisc),
                new FileBean("b.mp3", "1B", "/b.mp3", "", FileType.Muisc), new FileBean("c.pdf", "1B", "/c.pdf", "", FileType.Pdf));
        host(activity -> new Fragment_File(activity, FileType.Muisc));
        check("音乐总数：2", 2);
        type(mFragment.getView().findViewById(R.id.id_search_view), "B.");
        check("音乐总数：1", 1);
        type(mFragment.getView().findViewById(R.id.id_search_view), "");
        check("音乐总数：2", 2);
        recreate();
        check("音乐总数：2", 2);
    }
}

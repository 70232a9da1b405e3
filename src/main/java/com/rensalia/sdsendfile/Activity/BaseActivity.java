/*
 * Base screen whose showInfo replaces the content with the shared info layout, sets the title
 * bar's text, makes its back button finish the screen and fills the text view. The subclasses here
 * call it from onCreate after super.onCreate.
 */
package com.rensalia.sdsendfile.Activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.rensalia.sdsendfile.R;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

public class BaseActivity extends FragmentActivity {

    /**
     * Shows a plain screen: the title bar, the app icon and the text.
     */
    protected void showInfo(String title, String text) {
        // Must run before the findViewById calls, which look up views in this layout.
        setContentView(R.layout.activity_info);
        TitleBarView titleBar = findViewById(R.id.id_title_bar);
        titleBar.setTitle(title);
        titleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onTitleClick(View view) {
            }

            @Override
            public void onMenuClick(View view) {
            }
        });
        ((TextView) findViewById(R.id.id_text)).setText(text);
    }
}

/*
 * Dumps a view tree as indented text. show prints a header, then describe walks the tree depth
 * first, printing the last URL each WebView loaded and the text of each non-empty TextView.
 */
package com.zalnevex.example;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

/** Prints what a screen shows: its words and the pages its web views load. */
final class Screens {

    static void show(String title, View root) {
        System.out.println("== " + title);
        describe(root, "  ");
    }

    private static void describe(View view, String indent) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // WebView is tested first because it is itself a ViewGroup; its children are never walked.
        if (view instanceof WebView) {
            System.out.println(indent + "web page: " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}

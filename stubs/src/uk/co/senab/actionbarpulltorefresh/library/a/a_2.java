/*
 * Stand-in for ActionBar-PullToRefresh 0.9.x (not served by any registry): the refresh listener
 * interface under the obfuscated name the app implements. c() is called when the user pulls.
 */
package uk.co.senab.actionbarpulltorefresh.library.a;

public interface a_2 {
    void c();
}

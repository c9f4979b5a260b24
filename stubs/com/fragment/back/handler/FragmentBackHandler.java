/*
 * Stand-in for the outside fragment back-press library: a fragment that may consume a back press.
 */
package com.fragment.back.handler;

public interface FragmentBackHandler {
    boolean onBackPressed();
}

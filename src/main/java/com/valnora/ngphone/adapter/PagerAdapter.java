package com.valnora.ngphone.adapter;

/**
 * Base of the viewers' page adapters, for use with com.valnora.ngphone.view.ViewPager.
 */
public abstract class PagerAdapter extends android.support.v4.view.PagerAdapter {
}

/*
 * Marker type with no methods; the MVP base classes accept any implementation.
 */
package com.meta.android.mpg.foundation.mvp;

public interface MvpPresenter {
}

package com.belravel.nba.mobileapp.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.belravel.nba.mobileapp.R
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The schedule's view bindings find every view they bind in their layouts. */
@RunWith(RobolectricTestRunner::class)
class ScheduleBindingsTest {

    @Test
    fun bindingsFitTheirLayouts() {
        val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
        val parent = FrameLayout(inflater.context)
        val calendar = RedesignCalendarActivityBinding.inflate(inflater, parent, true)
        assertSame(calendar.root, calendar.scrollView)
        assertSame(parent.getChildAt(0), calendar.root)
        RedesignCalendarTitlebarBinding.inflate(inflater)
        ScheduleItemViewBinding.inflate(inflater)
    }
}

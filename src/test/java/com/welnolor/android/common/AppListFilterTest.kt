package com.welnolor.android.common

import androidx.lifecycle.MutableLiveData
import com.welnolor.android.common.applist.AppListEmptyState
import com.welnolor.android.common.applist.FilteredList
import com.welnolor.android.common.applist.filteredListOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppListFilterTest {
    @Test
    fun filtersAndRepublishesOnEveryChange() {
        val source = MutableLiveData<List<String>>()
        val query = MutableLiveData("")
        val isLoading = MutableLiveData(true)
        val results = mutableListOf<FilteredList<String>>()
        filteredListOf(source, query, isLoading) { it }.observeForever { results.add(it) }
        assertEquals(AppListEmptyState.LOADING, results.last().emptyState())

        source.value = listOf("Camera", "Calendar", "Clock")
        isLoading.value = false
        query.value = "CAL"
        assertEquals(FilteredList(listOf("Calendar"), rawCount = 3), results.last())
        query.value = "zzz"
        assertEquals(AppListEmptyState.NO_MATCHES, results.last().emptyState())
        source.value = emptyList()
        assertEquals(AppListEmptyState.NOTHING_SELECTED, results.last().emptyState())
    }

    @Test
    fun withoutLoadingFlagNeverLoading() {
        val results = mutableListOf<FilteredList<String>>()
        filteredListOf(MutableLiveData(listOf("a")), MutableLiveData("a")) { it }.observeForever { results.add(it) }
        assertEquals(AppListEmptyState.HAS_ITEMS, results.last().emptyState())
    }

    @Test
    fun emptyStateRules() {
        assertEquals(AppListEmptyState.LOADING, FilteredList(listOf("a"), 1, isLoading = true).emptyState())
        assertEquals(AppListEmptyState.HAS_ITEMS, FilteredList(listOf("a"), 1).emptyState())
        assertEquals(AppListEmptyState.NOTHING_SELECTED, FilteredList(emptyList<String>(), 0).emptyState())
        assertEquals(AppListEmptyState.NO_MATCHES, FilteredList(emptyList<String>(), 5).emptyState())
    }
}

package com.welnolor.android.common.applist

/**
 * Pairs a filtered list with the raw, pre-filter count and a loading flag.
 *
 * The raw count is what tells "the query hid everything" apart from "there was nothing to show":
 * on its own, an empty [items] looks the same in both cases. [emptyState] combines all three
 * values into the state to render.
 */
data class FilteredList<T>(
    val items: List<T>,
    val rawCount: Int,
    val isLoading: Boolean = false,
) {
    /**
     * Loading takes precedence, so partial items still report LOADING. Example: no items with
     * rawCount 5 gives NO_MATCHES.
     */
    fun emptyState(): AppListEmptyState =
        when {
            isLoading -> AppListEmptyState.LOADING
            items.isNotEmpty() -> AppListEmptyState.HAS_ITEMS
            rawCount == 0 -> AppListEmptyState.NOTHING_SELECTED
            else -> AppListEmptyState.NO_MATCHES
        }
}

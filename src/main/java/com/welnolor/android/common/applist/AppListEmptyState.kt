package com.welnolor.android.common.applist

/**
 * Which message a consumer should show for a filtered list.
 *
 * - [LOADING]: the source is still loading.
 * - [HAS_ITEMS]: there is something to render.
 * - [NOTHING_SELECTED]: loading finished and the unfiltered source is empty.
 * - [NO_MATCHES]: there are items, but the search query filtered them all out.
 */
enum class AppListEmptyState {
    /**
     * Declaration order follows the precedence in FilteredList.emptyState, where loading is
     * checked before items.
     */
    LOADING,
    HAS_ITEMS,
    NOTHING_SELECTED,
    NO_MATCHES,
}

package com.welnolor.android.common.applist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

/**
 * Filters [source] by [query] (case-insensitive substring against [nameOf]) and republishes the
 * result whenever [source], [query] or [isLoading] change.
 *
 * @param source   the upstream list.
 * @param query    the search term; an empty string matches every item.
 * @param isLoading optional flag reporting whether the source is still loading. When `null`,
 *                 the result is never marked as loading.
 * @param nameOf   extracts the string to match against.
 */
fun <T> filteredListOf(
    source: LiveData<List<T>>,
    query: MutableLiveData<String>,
    isLoading: LiveData<Boolean>? = null,
    nameOf: (T) -> String,
): LiveData<FilteredList<T>> =
    MediatorLiveData<FilteredList<T>>().apply {
        // Query and loading are read fresh on every call, so any of the three sources can trigger
        // a recompute and get the same result.
        fun recompute(raw: List<T>) {
            val q = query.value.orEmpty()
            // A missing flag, or one that has not emitted yet, counts as not loading.
            val loading = isLoading?.value ?: false
            val items = raw.filter { nameOf(it).contains(q, ignoreCase = true) }
            value = FilteredList(items = items, rawCount = raw.size, isLoading = loading)
        }

        addSource(source) { recompute(it) }
        // Before the source has emitted, this filters an empty list, giving rawCount 0.
        addSource(query) { recompute(source.value ?: emptyList()) }
        // Only listen to isLoading if the caller actually passed one.
        if (isLoading != null) {
            addSource(isLoading) { recompute(source.value ?: emptyList()) }
        }
    }

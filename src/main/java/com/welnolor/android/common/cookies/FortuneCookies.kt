package com.welnolor.android.common.cookies

/** The fortunes that the cookie screen shows; the first pref_unlocked_cookies of its order are unlocked. */
val FORTUNE_COOKIES = listOf(
    "A small step today makes a long road shorter tomorrow.",
    "Look closer: the answer is in the details.",
    "A kind word will come back to you twice.",
    "Patience is the clearest lens.",
    "An old friend will bring good news.",
    "What you seek is nearer than it seems.",
    "Curiosity will open a door you did not see.",
    "Today is a good day to read the small print.",
)

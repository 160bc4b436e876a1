/*
 * Holds a single constant: the web address of a YouTube channel page.
 */
package com.soldetix.soldetix;

class PipeGuardianYoutubeChannel {

    static final String URL = "https://www.youtube.com/channel/UCexamplechannel000000000/featured";
}

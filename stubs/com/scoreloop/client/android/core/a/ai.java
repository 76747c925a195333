// Stand-in for the score service SDK's type marker of a user request that the game never sends.
package com.scoreloop.client.android.core.a;

final class ai {
    static final Object a = new Object();
}

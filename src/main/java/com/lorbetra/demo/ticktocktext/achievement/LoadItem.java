package com.lorbetra.demo.ticktocktext.achievement;

/**
 * Resource, kind and word length entry owned by a LoadingScreen.
 */
final class LoadItem {

    private LoadingScreen owner;

    public int resource;
    public int kind;
    public int wordLength;

    public LoadItem(LoadingScreen owner, int resource, int wordLength) {
        this.owner = owner;
        this.resource = resource;
        this.kind = 0;
        this.wordLength = wordLength;
    }

    /**
     * Sets kind and leaves wordLength at 0; the other constructor does the reverse.
     */
    public LoadItem(LoadingScreen owner, int resource, int kind, byte term) {
        this.owner = owner;
        this.resource = resource;
        this.kind = kind;
        this.wordLength = 0;
    }
}

/*
 * Reports two counts from an entry merge: how many entries were decompressed and how many were
 * merged.
 */
package ro.telnera.inventory.data.model.others;

public class MergeEntriesResponse {

    private int howManyDecompressedEntries;
    private int howManyMergedEntries;

    /**
     * The second argument, named howManyCompressedEntries, is stored as howManyMergedEntries, so
     * both names refer to the same count.
     */
    public MergeEntriesResponse(int howManyDecompressedEntries, int howManyCompressedEntries) {
        this.howManyDecompressedEntries = howManyDecompressedEntries;
        this.howManyMergedEntries = howManyCompressedEntries;
    }

    public int getHowManyDecompressedEntries() {
        return howManyDecompressedEntries;
    }

    public void setHowManyDecompressedEntries(int howManyDecompressedEntries) {
        this.howManyDecompressedEntries = howManyDecompressedEntries;
    }

    public int getHowManyMergedEntries() {
        return howManyMergedEntries;
    }

    public void setHowManyMergedEntries(int howManyMergedEntries) {
        this.howManyMergedEntries = howManyMergedEntries;
    }
}

/*
 * Holds two counts from a transaction merge: how many transactions were decompressed and how many
 * were merged. The constructor's second argument, named howManyCompressedEntries, is stored as the
 * merged count. The setters named with Entries write the same fields that the getters named with
 * Transactions read.
 */
package ro.telnera.inventory.data.model.others;

public class MergeTransactionsResponse {
    private int howManyDecompressedTransactions;
    private int howManyMergedTransactions;

    public MergeTransactionsResponse(int howManyDecompressedEntries, int howManyCompressedEntries) {
        this.howManyDecompressedTransactions = howManyDecompressedEntries;
        this.howManyMergedTransactions = howManyCompressedEntries;
    }

    public int getHowManyDecompressedTransactions() {
        return howManyDecompressedTransactions;
    }

    public void setHowManyDecompressedEntries(int howManyDecompressedEntries) {
        this.howManyDecompressedTransactions = howManyDecompressedEntries;
    }

    public int getHowManyMergedTransactions() {
        return howManyMergedTransactions;
    }

    public void setHowManyMergedEntries(int howManyMergedEntries) {
        this.howManyMergedTransactions = howManyMergedEntries;
    }
}

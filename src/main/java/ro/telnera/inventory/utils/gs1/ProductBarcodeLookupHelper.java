/*
 * Searches products for the first lookup candidate that matches, trying the candidates strictly in
 * order. All candidates are tried with the exact lookup first, and the inexact lookup is used only
 * if none of them match and inexact checking is enabled. The caller supplies both lookup functions
 * as Single-returning queries. The outcome is wrapped in LookupResult along with the barcode that
 * matched and which pass produced it.
 */
package ro.telnera.inventory.utils.gs1;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import ro.telnera.inventory.data.model.db.other.NomProductsWithMus;

public final class ProductBarcodeLookupHelper {

    private ProductBarcodeLookupHelper() {
    }

    /**
     * Null or empty candidates are skipped and duplicates removed, keeping first-seen order. If
     * nothing remains, the result is an exact-pass no-match with an empty barcode, and no lookup
     * function is called.
     */
    @NonNull
    public static Single<LookupResult> findMatchingProducts(@Nullable List<String> lookupCandidates,
                                                             boolean checkInexactBarcodes,
                                                             @NonNull Function<String, Single<List<NomProductsWithMus>>> exactLookup,
                                                             @NonNull Function<String, Single<List<NomProductsWithMus>>> inexactLookup) {
        List<String> orderedCandidates = dedupeCandidates(lookupCandidates);
        if (orderedCandidates.isEmpty()) {
            return Single.just(LookupResult.noMatch(""));
        }

        return findFirstMatch(orderedCandidates, exactLookup, false)
                .flatMap(result -> {
                    // When inexact checking is enabled, the inexact result is returned even if it
                    // is empty, marked usedInexactMatching, with the first candidate as its
                    // barcode.
                    if (!result.hasMatches() && checkInexactBarcodes) {
                        return findFirstMatch(orderedCandidates, inexactLookup, true);
                    }
                    return Single.just(result);
                });
    }

    @NonNull
    private static Single<LookupResult> findFirstMatch(@NonNull List<String> lookupCandidates,
                                                        @NonNull Function<String, Single<List<NomProductsWithMus>>> lookupFunction,
                                                        boolean usedInexactMatching) {
        // When nothing matches, the no-match result reports the first (highest-priority)
        // candidate; callers guarantee the list is non-empty.
        String fallbackBarcode = lookupCandidates.get(0);

        return Observable.fromIterable(lookupCandidates)
                .concatMapSingle(barcode -> lookupFunction.apply(barcode)
                        .map(products -> new LookupResult(barcode, products, usedInexactMatching)))
                .filter(LookupResult::hasMatches)
                .first(LookupResult.noMatch(fallbackBarcode, usedInexactMatching));
    }

    @NonNull
    private static List<String> dedupeCandidates(@Nullable List<String> lookupCandidates) {
        LinkedHashSet<String> uniqueCandidates = new LinkedHashSet<>();
        if (lookupCandidates != null) {
            for (String lookupCandidate : lookupCandidates) {
                if (lookupCandidate == null || lookupCandidate.isEmpty()) {
                    continue;
                }
                uniqueCandidates.add(lookupCandidate);
            }
        }
        return new ArrayList<>(uniqueCandidates);
    }

    public static final class LookupResult {
        @NonNull
        private final String matchedBarcode;
        @NonNull
        private final List<NomProductsWithMus> products;
        private final boolean usedInexactMatching;

        private LookupResult(@NonNull String matchedBarcode,
                             @NonNull List<NomProductsWithMus> products,
                             boolean usedInexactMatching) {
            this.matchedBarcode = matchedBarcode;
            // Products are copied into an unmodifiable list, so later changes to the list the
            // caller passed in do not affect this result.
            this.products = Collections.unmodifiableList(new ArrayList<>(products));
            this.usedInexactMatching = usedInexactMatching;
        }

        @NonNull
        public static LookupResult noMatch(@NonNull String fallbackBarcode) {
            return noMatch(fallbackBarcode, false);
        }

        @NonNull
        public static LookupResult noMatch(@NonNull String fallbackBarcode, boolean usedInexactMatching) {
            return new LookupResult(fallbackBarcode, Collections.emptyList(), usedInexactMatching);
        }

        @NonNull
        public String getMatchedBarcode() {
            return matchedBarcode;
        }

        @NonNull
        public List<NomProductsWithMus> getProducts() {
            return products;
        }

        public boolean hasMatches() {
            return !products.isEmpty();
        }

        public boolean isUsedInexactMatching() {
            return usedInexactMatching;
        }
    }
}

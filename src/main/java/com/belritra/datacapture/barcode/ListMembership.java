/*
 * States whether a barcode is checked against a list and, if so, whether it matched.
 */
package com.belritra.datacapture.barcode;

public enum ListMembership {
   NOT_USING_LIST,
   IN_LIST,
   NOT_IN_LIST;
}

/*
 * Subclasses FileProvider without adding behaviour, giving the app its own provider class.
 */
package ro.telnera.inventory._android._providers;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
	
}

// Stands for androidx.browser CustomTabColorSchemeParams.Builder under an invented name (the builder's default colours; no member is read).
package extras;

public final class ExtrasHolder {
}

/*
 * Caches the device's UTC offset in minutes and a lowercase language-country tag. updateLocale
 * fills them, and the getters first require initialization.
 */
package app.platform;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Holds the device's UTC offset and locale tag.
 */
public final class TimeZoneLocale extends InitializableComponent {

    public long utcOffsetMinutes;
    public String localeTag;

    @Override
    public final boolean updateLocale() {
        Calendar calendar = Calendar.getInstance();
        // Zone plus daylight offset in milliseconds becomes minutes; for example, 3,600,000 +
        // 3,600,000 ms gives 120.
        this.utcOffsetMinutes = TimeUnit.MINUTES.convert(calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET), TimeUnit.MILLISECONDS);

        Locale locale = Locale.getDefault();
        String language = locale.getLanguage().toLowerCase(Locale.ENGLISH);
        String countryCode = locale.getCountry().toLowerCase(Locale.ENGLISH);
        // Lowercasing uses English rules, so the result does not vary with the default locale.
        this.localeTag = support.Texts.join(language, "-", countryCode);
        return false;
    }

    public final long getUtcOffsetMinutes() {
        ensureInitialized();
        return utcOffsetMinutes;
    }

    public final String getLocaleTag() {
        ensureInitialized();
        return localeTag;
    }

    public TimeZoneLocale(MeasurementHost host) {
        super(host);
    }
}

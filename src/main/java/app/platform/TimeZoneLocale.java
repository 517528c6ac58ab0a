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

    /**
     * The offset is ZONE_OFFSET plus DST_OFFSET converted to minutes, so a zone at +5:30 gives
     * 330. Returning false means initialization does not need to be redone.
     */
    @Override
    public final boolean updateLocale() {
        Calendar calendar = Calendar.getInstance();
        TimeUnit timeIntervalUnit = TimeUnit.MINUTES;
        // zone offset plus daylight-saving offset
        int offset = calendar.get(15);
        long convert = timeIntervalUnit.convert(calendar.get(16) + offset, TimeUnit.MILLISECONDS);
        this.utcOffsetMinutes = convert;

        Locale locale = Locale.getDefault();
        String locLanguage = locale.getLanguage();
        Locale locale2 = Locale.ENGLISH;
        // English case rules are used so the language and country lowercase the same way in any
        // default locale. An example result is "en-us".
        String language = locLanguage.toLowerCase(locale2);
        String countryCode = locale.getCountry().toLowerCase(locale2);
        this.localeTag = support.Texts.join(language, "-", countryCode);
        return false;
    }

    /**
     * Both getters require the component to be initialized first.
     */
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

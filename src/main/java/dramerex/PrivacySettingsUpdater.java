/*
 * Message handler that applies app-level audio and privacy settings taken from a string map. The
 * muted and volume values go straight into the shared FloatFlagHolder. The content rating, package
 * list and personalization state are read from the current PackageFilter, overridden where args
 * name a matching value, and written back as a new PackageFilter through the store's delegate.
 * Unparseable numbers are logged and leave the prior value in place. Missing keys, and rating or
 * state values that match no entry, leave the current values unchanged.
 */
package dramerex;

import app.core.ArrayCollection;
import app.core.ContentRating;
import app.core.Continuation;
import app.core.EntryIterator;
import app.core.EntryList;
import app.core.GmsgHandler;
import app.core.PackageFilter;
import app.core.PersonalizationState;
import app.core.Unit;

import java.util.ArrayList;
import java.util.Map;

public final class PrivacySettingsUpdater implements GmsgHandler {
    public final Logger2 logger;
    public final ClockProvider settingsStore;
    public final FloatFlagHolder settings;

    public PrivacySettingsUpdater(Logger2 logger, ClockProvider settingsStore, FloatFlagHolder settings) {
        logger.getClass();
        settingsStore.getClass();
        settings.getClass();
        this.logger = logger;
        this.settingsStore = settingsStore;
        this.settings = settings;
    }

    @Override
    public final int getPriority() {
        return 40;
    }

    @Override
    public final Object execute(AdRequestScope tx, Map args, Continuation continuation) {
        String str = (String) args.get("applicationMuted");
        FloatFlagHolder settings = this.settings;
        if (str != null) {
            // Any value other than exactly "1" turns enabled off, so both "true" and "0" give
            // false.
            settings.enabled = str.equals("1");
        }
        String str2 = (String) args.get("applicationVolume");
        Logger2 logger2 = this.logger;
        if (str2 != null) {
            try {
                // For example, "0.5" sets threshold to 0.5f, while "loud" throws, is logged, and
                // leaves threshold at its old value.
                settings.threshold = Float.parseFloat(str2);
            } catch (NumberFormatException e) {
                logger2.logError("Failed to parse application volume: " + str2 + ".", (Throwable) e);
            }
        }
        ClockProvider settingsStore = this.settingsStore;
        PackageFilter ke = settingsStore.getConfiguration();
        ke.getClass();
        // The initial list is cleared below, so packages ends up as a copy of the current list
        // with one extra "" appended; for example, [a, b] becomes [a, b, ""]. Copying into a new
        // list leaves ke.packages itself unmodified.
        ArrayList packages = new ArrayList<>(new ArrayCollection(true, new String[]{""}));
        ContentRating rating = ke.settings;
        PersonalizationState state = ke.handler;
        ArrayList currentPackages = ke.packages;
        packages.clear();
        packages.addAll(currentPackages);
        packages.add("");
        EntryList ratings = ContentRating.entries;
        ratings.getClass();
        EntryIterator ratingIterator = new EntryIterator(ratings);
        Object ratingMatch;
        // Linear search for the first ContentRating whose value equals the maxAdContentRating arg.
        // A missing arg reads as null, which equals no value, so the current rating is kept.
        while (true) {
            if (ratingIterator.hasNext()) {
                ratingMatch = ratingIterator.next();
                if (((ContentRating) ratingMatch).value.equals(args.get("maxAdContentRating"))) {
                    break;
                }
            } else {
                ratingMatch = null;
                break;
            }
        }
        ContentRating foundRating = (ContentRating) ratingMatch;
        if (foundRating != null) {
            rating = foundRating;
        }
        String str3 = (String) args.get("publisherPrivacyPersonalizationState");
        if (str3 != null) {
            try {
                // A non-numeric string throws here and is logged below. A number that matches no
                // entry's value keeps the current state.
                int parsed = Integer.parseInt(str3);
                EntryList states = PersonalizationState.entries;
                states.getClass();
                EntryIterator stateIterator = new EntryIterator(states);
                Object stateMatch;
                while (true) {
                    if (stateIterator.hasNext()) {
                        stateMatch = stateIterator.next();
                        if (((PersonalizationState) stateMatch).value == parsed) {
                            break;
                        }
                    } else {
                        stateMatch = null;
                        break;
                    }
                }
                PersonalizationState foundState = (PersonalizationState) stateMatch;
                if (foundState != null) {
                    state = foundState;
                }
            } catch (NumberFormatException e2) {
                logger2.logError("Failed to parse publisher privacy personalization state: " + str3 + ".", (Throwable) e2);
            }
        }
        // Combines rating, packages and state, each either taken from ke or overridden above, into
        // a new filter and hands it to the store's configuration delegate.
        PackageFilter ke2 = new PackageFilter(rating, packages, state);
        settingsStore.configurationDelegate.setValue(settingsStore, ClockProvider.delegatedProperties[0], ke2);
        return Unit.INSTANCE;
    }
}

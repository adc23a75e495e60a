/*
 * Creates builder objects keyed by an integer variant. Each get call reads the AppComponent's
 * eventListenerProvider and returns a new builder whose class, and for some classes an extra int,
 * the variant chooses. Nothing is kept between calls, so two calls on the same factory return
 * distinct objects. SwitchProvider casts its provider to this type for several of its variants.
 */
package dramerex;

import app.core.Provider2;

public final class ServiceFactory implements Provider2 {
    /**
     * Fixed at construction. Values 0 to 27 select a specific builder, and every other value,
     * including negatives, falls to the default branch.
     */
    public final int variant;
    /**
     * Read on every get call. Its eventListenerProvider is the argument given to each builder
     * except the one in variant 9.
     */
    public final AppComponent module;

    public ServiceFactory(AppComponent component, int i) {
        variant = i;
        module = component;
    }

    @Override
    public final Object get() {
        AppComponent eventListenerProvider;
        // Two classes are reached from more than one variant. IndexedComponentBuilder gets 0, 1
        // and 2 for variants 10, 14 and 18, and ModeComponentBuilder gets 1 for variant 11 and 0
        // for variant 22.
        switch (variant) {
            case 0: 
                eventListenerProvider = module.eventListenerProvider;
                return (new ComponentBuilder(eventListenerProvider));
            case 1: 
                eventListenerProvider = module.eventListenerProvider;
                return (new SignalComponentBuilder(eventListenerProvider));
            case 2: 
                eventListenerProvider = module.eventListenerProvider;
                return (new ResponseComponentBuilder(eventListenerProvider));
            case 3: 
                eventListenerProvider = module.eventListenerProvider;
                return (new ConfigComponentBuilder(eventListenerProvider));
            case 4: 
                eventListenerProvider = module.eventListenerProvider;
                return (new CacheComponentBuilder(eventListenerProvider));
            case 5: 
                eventListenerProvider = module.eventListenerProvider;
                return (new EventComponentBuilder(eventListenerProvider));
            case 6: 
                eventListenerProvider = module.eventListenerProvider;
                return (new SessionComponentBuilder(eventListenerProvider));
            case 7: 
                eventListenerProvider = module.eventListenerProvider;
                return (new SignalBuilder(eventListenerProvider));
            case 8: 
                eventListenerProvider = module.eventListenerProvider;
                return (new LoaderComponentBuilder(eventListenerProvider));
            case 9: 
                eventListenerProvider = module.eventListenerProvider;
                // The field is still read here, but EmptyComponentBuilder is built with no
                // arguments, so the builder gets nothing from it.
                return (new EmptyComponentBuilder());
            case 10: 
                eventListenerProvider = module.eventListenerProvider;
                return (new IndexedComponentBuilder(eventListenerProvider, 0));
            case 11: 
                eventListenerProvider = module.eventListenerProvider;
                return (new ModeComponentBuilder(eventListenerProvider, 1));
            case 12: 
                eventListenerProvider = module.eventListenerProvider;
                return (new RenderComponentBuilder(eventListenerProvider));
            case 13: 
                eventListenerProvider = module.eventListenerProvider;
                return (new LoggingComponentBuilder(eventListenerProvider));
            case 14: 
                eventListenerProvider = module.eventListenerProvider;
                return (new IndexedComponentBuilder(eventListenerProvider, 1));
            case 15: 
                eventListenerProvider = module.eventListenerProvider;
                return (new QueryComponentBuilder(eventListenerProvider));
            case 16: 
                eventListenerProvider = module.eventListenerProvider;
                return (new TrackingComponentBuilder(eventListenerProvider));
            case 17: 
                eventListenerProvider = module.eventListenerProvider;
                return (new UpdateComponentBuilder(eventListenerProvider));
            case 18: 
                eventListenerProvider = module.eventListenerProvider;
                return (new IndexedComponentBuilder(eventListenerProvider, 2));
            case 19: 
                eventListenerProvider = module.eventListenerProvider;
                return (new OverlayComponentBuilder(eventListenerProvider));
            case 20: 
                eventListenerProvider = module.eventListenerProvider;
                return (new NetworkComponentBuilder(eventListenerProvider));
            case 21: 
                eventListenerProvider = module.eventListenerProvider;
                return (new ViewComponentBuilder(eventListenerProvider));
            case 22: 
                eventListenerProvider = module.eventListenerProvider;
                return (new ModeComponentBuilder(eventListenerProvider, 0));
            case 23: 
                eventListenerProvider = module.eventListenerProvider;
                return (new GestureComponentBuilder(eventListenerProvider));
            case 24: 
                eventListenerProvider = module.eventListenerProvider;
                return (new HandlerComponentBuilder(eventListenerProvider));
            case 25: 
                eventListenerProvider = module.eventListenerProvider;
                return (new JobComponentBuilder(eventListenerProvider));
            case 26: 
                eventListenerProvider = module.eventListenerProvider;
                return (new MediaComponentBuilder(eventListenerProvider));
            case 27: 
                eventListenerProvider = module.eventListenerProvider;
                return (new ClickComponentBuilder(eventListenerProvider));
            // Any variant outside 0 to 27, for example 28, 99 or -1, yields a
            // FormatComponentBuilder rather than an error.
            default: 
                eventListenerProvider = module.eventListenerProvider;
                return (new FormatComponentBuilder(eventListenerProvider));
        }
    }
}

// Part of the stand-in for the app's HTTP services (see StubServer), written for this project.
package com.cyvitec.stubserver;

/**
 * The smart pen: the whitelist of the maker's pens (the pens bound to the pads and those of
 * data-smartpen.json). The pen's note calls (lib_common PenNoteServer) are the note part's
 * (NoteRoutes).
 */
class SmartPenRoutes {
    static final String PEN_HOST = "openapi.smartpen.example";

    static void register(StubServer s) {
        Store store = s.store;
        store.load("/data-smartpen.json");

        // Whether the pen (its MAC without colons) is one of the maker's.
        s.get(PEN_HOST, "goods/findZBBlueBarCodByPadCode", r -> {
            String mac = r.query.getOrDefault("padCode", "").replace(":", "");
            return store.find("penWhitelist", "penMac", mac.toUpperCase()) != null
                    || store.find("pads", "penMac", mac.toUpperCase()) != null;
        });
    }
}

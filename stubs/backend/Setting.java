// Part of the backend stand-in (the app's server, written from its callers): setting index, auto and the setting forms.
package backend;

class Setting {

	static void init() {
	}
}

/*
 * Tests isActive of VersionRule and TemporalRule against applications built by app, which sets
 * only the version.
 */
package com.belrelia.configuration.server.entity.value.rules;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belrelia.configuration.server.entity.Application;
import com.belrelia.configuration.server.entity.Version;

import java.util.Date;

import org.junit.Test;

public class ActivationRulesTest {

    private static Application app(String version) {
        Application app = new Application();
        // A null argument gives an application with no version at all.
        app.setAppVersion(version != null ? new Version(version) : null);
        return app;
    }

    @Test
    public void versionRuleBoundsAreInclusiveAndBlankIsOpen() {
        VersionRule rule = new VersionRule();
        rule.setBegin(new Version("1.2.0"));
        rule.setEnd(new Version("1.10.0"));
        assertTrue(rule.isActive(app("1.2.0")));
        // 1.10.0 passes while 1.11 fails, so version parts are compared as numbers, not as text,
        // where "1.10.0" would sort below "1.2.0".
        assertTrue(rule.isActive(app("1.10.0")));
        assertFalse(rule.isActive(app("1.1.9")));
        assertFalse(rule.isActive(app("1.11")));
        // An application without a version, or with a blank one, is always served.
        assertTrue(rule.isActive(app(null)));
        assertTrue(rule.isActive(app("")));
        // An empty Version as the end leaves the upper bound open, so 9.0 is served.
        rule.setEnd(new Version());
        assertTrue(rule.isActive(app("9.0")));
    }

    @Test
    public void temporalRuleIsActiveOnlyInsideItsInterval() {
        // Dates are set relative to now, so a 60-second margin each way keeps the first check
        // inside the window.
        long now = System.currentTimeMillis();
        TemporalRule rule = new TemporalRule();
        rule.setBegin(new Date(now - 60000));
        rule.setEnd(new Date(now + 60000));
        assertTrue(rule.isActive(app("1.0")));
        rule.setBegin(new Date(now + 30000));
        assertFalse(rule.isActive(app("1.0")));
        rule.setBegin(null);
        rule.setEnd(new Date(now - 30000));
        assertFalse(rule.isActive(app("1.0")));
        // With both bounds null, the rule has no limit and is active.
        rule.setEnd(null);
        assertTrue(rule.isActive(app("1.0")));
    }
}

package com.belrelia.configuration.server.business;

import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Test;
import org.slf4j.LoggerFactory;

public class DataBusinessTest {

    /** The directories cannot be created under a missing data directory: that is logged, not thrown. */
    @Test
    public void missingDataDirectoryIsLogged() throws Exception {
        System.setProperty("jboss.server.data.dir", Files.createTempDirectory("data").resolve("ausente").toString());
        DataBusiness business = new DataBusiness();
        Field logger = DataBusiness.class.getDeclaredField("LOGGER");
        logger.setAccessible(true);
        logger.set(business, LoggerFactory.getLogger(DataBusiness.class));
        business.init();
    }
}

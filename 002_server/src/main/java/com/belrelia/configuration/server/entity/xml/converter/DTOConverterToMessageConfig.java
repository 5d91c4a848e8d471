/*
 * Copies the retry limit and the time to live in minutes from a MessageConfigDTO into a new
 * MessageConfig entity. The DTO id is not carried over. Null input yields null.
 */
package com.belrelia.configuration.server.entity.xml.converter;

import com.belrelia.configuration.server.entity.MessageConfig;
import com.belrelia.configuration.server.entity.xml.MessageConfigDTO;

import java.util.function.Function;

public class DTOConverterToMessageConfig implements Function<MessageConfigDTO, MessageConfig> {

    @Override
    public MessageConfig apply(MessageConfigDTO t) {
        MessageConfig retorno = null;
        if (t != null) {
            retorno = new MessageConfig();
            retorno.setMaxRetries(t.getMaxRetries());
            retorno.setTimeToLiveMinutes(t.getTimeToLiveMinutes());
        }
        return retorno;
    }
}

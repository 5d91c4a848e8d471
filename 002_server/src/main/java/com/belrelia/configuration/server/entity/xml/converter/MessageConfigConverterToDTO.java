package com.belrelia.configuration.server.entity.xml.converter;

import com.belrelia.configuration.server.entity.MessageConfig;
import com.belrelia.configuration.server.entity.xml.MessageConfigDTO;

import java.util.function.Function;

/**
 * Converts a MessageConfig. A null input gives null. The id is prefixed, e.g. 2 becomes
 * "MessageConfigDTO_2".
 */
public class MessageConfigConverterToDTO implements Function<MessageConfig, MessageConfigDTO> {

    @Override
    public MessageConfigDTO apply(MessageConfig t) {
        MessageConfigDTO ret = null;
        if (t != null) {
            ret = new MessageConfigDTO();
            ret.setId("MessageConfigDTO_" + t.getId());
            ret.setMaxRetries(t.getMaxRetries());
            ret.setTimeToLiveMinutes(t.getTimeToLiveMinutes());

            // The type is not converted back here: ApplicationTypeConverterToDTO holds this DTO, and
            // converting the type again would recurse without end.
        }
        return ret;
    }

}

/*
 * Rebuilds an ApplicationType entity from its DTO: the name, an optional message config and the
 * key attributes, each attribute linked back to the new type. The DTO id is not carried over. Null
 * input yields null.
 */
package com.belrelia.configuration.server.entity.xml.converter;

import com.belrelia.configuration.server.entity.ApplicationKeyAttribute;
import com.belrelia.configuration.server.entity.ApplicationType;
import com.belrelia.configuration.server.entity.xml.ApplicationKeyAttributeDTO;
import com.belrelia.configuration.server.entity.xml.ApplicationTypeDTO;

import java.util.ArrayList;
import java.util.function.Function;

public class DTOConverterToApplicationType implements Function<ApplicationTypeDTO, ApplicationType> {

	@Override
	public ApplicationType apply(ApplicationTypeDTO t) {

		ApplicationType retorno = null;
		if (t != null) {
			retorno = new ApplicationType();
			retorno.setName(t.getName());

			// Without a message config DTO, the entity's message config is left unset.
			if (t.getMessageConfigDTO() != null) {
				retorno.setMessageConfig(t.getMessageConfigDTO().apply(new DTOConverterToMessageConfig()));
			}

			retorno.setAttributes(new ArrayList<>());
			// The attribute list must be non-null and hold no null entries, or setApplicationType
			// is called on a null c.
			for (ApplicationKeyAttributeDTO dto : t.getAttributes()) {
				ApplicationKeyAttribute c = dto.apply(new DTOConverterToApplicationKeyAtt());
				c.setApplicationType(retorno);
				retorno.getAttributes().add(c);
			}
		}
		return retorno;
	}
}

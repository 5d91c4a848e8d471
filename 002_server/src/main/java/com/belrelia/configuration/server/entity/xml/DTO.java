package com.belrelia.configuration.server.entity.xml;

import java.util.function.Function;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlID;

/**
 * Base de todos os DTOs do arquivo de dados. O id é o ID XML, referenciado pelos campos
 * {@code @XmlIDREF}. É um tipo mapeado, para que os @XmlElementRef dos tipos abstratos encontrem
 * as suas subclasses.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public abstract class DTO<T> {

	@XmlID
	@XmlAttribute
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@SuppressWarnings("unchecked")
	public <D extends DTO<T>, R> R apply(Function<D, R> f) {
		return f.apply((D) this);
	}

}

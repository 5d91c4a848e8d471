package com.belrelia.configuration.server.entity;

import java.io.Serializable;
import java.util.Objects;
import java.util.function.Function;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.Version;

/**
 * Base das entidades: identificador e versão de controle de concorrência.
 */
@MappedSuperclass
public abstract class Pojo implements Serializable {

    private static final long serialVersionUID = 4326120947836283351L;

    /** Versão do registro (lock otimista) */
    @Version
    @Column(name = "NUM_VERSAO")
    private Long version;

    public abstract Long getId();

    public abstract void setId(Long id);

    public Long getVersion() {
        return version;
    }

    public void setVersion(final Long version) {
        this.version = version;
    }

    // Entities of the same class are equal when they have the same id; one without an id equals
    // only itself.
    @Override
    public int hashCode() {
        return Objects.hashCode(getId());
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return getId() != null && getId().equals(((Pojo) obj).getId());
    }

    @SuppressWarnings("unchecked")
    public <T extends Pojo, R> R apply(final Function<T, R> f) {
        return f.apply((T) this);
    }

}

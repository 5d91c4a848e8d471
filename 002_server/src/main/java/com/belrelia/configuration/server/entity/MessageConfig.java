/*
 * JPA entity for the messaging settings of one ApplicationType: message lifetime in minutes and
 * the maximum number of send attempts, both optional. It owns the one-to-one link through the
 * required ID_TIPO_APLICACAO column, which ApplicationType.messageConfig mirrors, and is cached
 * and audited like the other entities.
 */
package com.belrelia.configuration.server.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.Audited;

/**
 * Configurações de mensagem por aplicação.
 * 
 * 
 */
@Entity
@Table(name = "SRVCFG_CONFIG_MENSAGEM")
@JsonIgnoreProperties(ignoreUnknown = true)
@Cacheable
@Audited
public class MessageConfig extends Pojo {

    private static final long serialVersionUID = -4010800592781560840L;

    /** Id */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "message_config_gen")
    @SequenceGenerator(name = "message_config_gen", initialValue = 1, allocationSize = 1,
            sequenceName = "SEQ_SRVCFG_CONFIG_MENSAGEM")
    @Column(name = "ID_CONFIGURACAO_MENSAGEM")
    private Long id;

    /** Tempo de vida de uma mensagem, em minutos */
    @Column(name = "TEMPO_DE_VIDA", nullable = true)
    private Integer timeToLiveMinutes;

    /** Número máximo de tentativas de envio da mensagem */
    @Column(name = "NUM_MAX_TENTATIVAS", nullable = true)
    private Integer maxRetries;

    /** Referência para o tipo de aplicação */
    @JsonIgnore
    @OneToOne
    @JoinColumn(name = "ID_TIPO_APLICACAO", foreignKey = @ForeignKey(name = "FK_CFGMSG_TIPAPL"), nullable = false)
    private ApplicationType applicationType;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(final Long id) {
        this.id = id;
    }

    /**
     * Lifetime in minutes; null is allowed by the column and there is no default value.
     */
    public Integer getTimeToLiveMinutes() {
        return timeToLiveMinutes;
    }

    public void setTimeToLiveMinutes(final Integer timeToLiveMinutes) {
        this.timeToLiveMinutes = timeToLiveMinutes;
    }

    /**
     * Maximum number of send attempts; may be null as well.
     */
    public Integer getMaxRetries() {
        return maxRetries;
    }

    public void setMaxRetries(final Integer maxRetries) {
        this.maxRetries = maxRetries;
    }

    /**
     * Owning side of the one-to-one link, so this reference decides which type the row belongs to;
     * it is left out of JSON.
     */
    public ApplicationType getApplicationType() {
        return applicationType;
    }

    public void setApplicationType(final ApplicationType applicationType) {
        this.applicationType = applicationType;
    }

    /**
     * Prints only the two settings, for example 30 minutes and 3 retries give "MessageConfig
     * [timeToLive=30, maxRetries=3]", and unset values appear as "null".
     */
    @Override
    public String toString() {
        return "MessageConfig [timeToLive=" + timeToLiveMinutes + ", maxRetries=" + maxRetries + "]";
    }

}

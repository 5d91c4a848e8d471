/*
 * Records one file uploaded for an application type: the name it is stored under, the name it was
 * uploaded with, the name of its report file, a deletion flag and the time of the last write. The
 * timestamp has no setter and is filled only by the lifecycle callback, which the provider runs
 * before each insert and update, so its non-null column is met without any caller setting it. The
 * stored file name and report file name are kept out of JSON output, which leaves the original
 * name, flag, type and timestamp visible.
 */
package com.belrelia.configuration.server.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.belrelia.configuration.server.entity.converter.BooleanConverter;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "SRVCFG_DADO_ENVIADO")
public class UploadedData extends Pojo {

    private static final long serialVersionUID = -6799061453102263745L;


    @Id
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "uploaded_data_gen")
    @SequenceGenerator(name = "uploaded_data_gen", initialValue = 1, allocationSize = 1,
            sequenceName = "SEQ_SRVCFG_DADO_ENVIADO")
    @Column(name = "ID_DADO_ENVIADO")
    private Long id;

    /**
     * Stored through BooleanConverter rather than as a native boolean column; a new object starts
     * as not deleted because the primitive defaults to false.
     */
    @Convert(converter = BooleanConverter.class)
    @Column(name = "IND_EXCLUIDO", nullable = false)
    private boolean deleted;


    /**
     * Loaded eagerly, so each fetch of an upload also brings its application type.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "ID_TIPO_APLICACAO", nullable = false, foreignKey =
            @ForeignKey(name = "FK_DADENV_TIPAPL"))
    private ApplicationType applicationType;

    @JsonIgnore
    @Column(name = "DESC_NOME_ARQUIVO", nullable = false)
    private String fileName;

    @Column(name = "DESC_NOME_ARQUIVO_ORIGINAL", nullable = false)
    private String originalFileName;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "DATA_ULTIMA_ATUALIZACAO", nullable = false)
    private Date lastUpdate;

    @JsonIgnore
    @Column(name = "DESC_NOME_ARQUIVO_RELATORIO", nullable = false)
    private String reportFileName;


    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public ApplicationType getApplicationType() {
        return applicationType;
    }

    public void setApplicationType(ApplicationType applicationType) {
        this.applicationType = applicationType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getOriginalFileName() {
        return originalFileName;
    }

    public void setOriginalFileName(String originalFileName) {
        this.originalFileName = originalFileName;
    }

    public Date getLastUpdate() {
        return lastUpdate;
    }

    /**
     * Runs on both persist and update, so lastUpdate tracks the latest flush that changed the row,
     * for example a rename made after the upload.
     */
    @PrePersist
    @PreUpdate
    public void handleUpdate() {
        lastUpdate = new Date();
    }

    public String getReportFileName() {
        return reportFileName;
    }

    public void setReportFileName(String reportFileName) {
        this.reportFileName = reportFileName;
    }

}

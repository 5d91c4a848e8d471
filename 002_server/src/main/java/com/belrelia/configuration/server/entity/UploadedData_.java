/*
 * Static metamodel for UploadedData, used in Criteria queries; deleted is typed as Boolean because
 * generic attribute types must be reference types, and lastUpdate is queryable here even though
 * the entity only sets it in its callback.
 */
package com.belrelia.configuration.server.entity;

import java.util.Date;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(UploadedData.class)
public abstract class UploadedData_ extends Pojo_ {

    public static volatile SingularAttribute<UploadedData, Long> id;
    public static volatile SingularAttribute<UploadedData, Boolean> deleted;
    public static volatile SingularAttribute<UploadedData, ApplicationType> applicationType;
    public static volatile SingularAttribute<UploadedData, String> fileName;
    public static volatile SingularAttribute<UploadedData, String> originalFileName;
    public static volatile SingularAttribute<UploadedData, Date> lastUpdate;
    public static volatile SingularAttribute<UploadedData, String> reportFileName;

}

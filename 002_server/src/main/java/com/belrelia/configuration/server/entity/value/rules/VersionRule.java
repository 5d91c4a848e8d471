/*
 * Interval rule bounded by application versions: it is active when the application's version lies
 * within the inclusive begin–end range. Bounds are stored as Version.toString() text and rebuilt
 * with the Version(String) constructor on every get.
 */
package com.belrelia.configuration.server.entity.value.rules;

import com.belrelia.configuration.server.entity.Application;
import com.belrelia.configuration.server.entity.Version;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

@Entity
@Table(name = "SRVCFG_REGRA_VERSAO")
@DiscriminatorValue("VERSAO")
@PrimaryKeyJoinColumn(name = "ID_REGRA_VERSAO", foreignKey = @ForeignKey(name = "FK_RGRVRS_RGRATV"))
public class VersionRule extends IntervalRule<Version> {
	
	private static final long serialVersionUID = 1700772172719464675L;
	
	public VersionRule() {
	}

	@Override
	public Boolean isActive(Application app) {
		boolean retorno = true;
		
		// A default-constructed Version counts as blank. A null or blank version on the
		// application, begin or end is treated as absent, so an application with no version passes
		// every version rule.
		Version blank = new Version();
		if(app.getAppVersion() != null && !blank.equals(app.getAppVersion())) {
			if(getBegin() != null && !blank.equals(getBegin())) {
				retorno = app.getAppVersion().compareTo(getBegin()) >= 0;
			}
	
			// The end bound is tested only if the begin bound passed or was absent.
			if(retorno && getEnd() != null && !blank.equals(getEnd())) {
				retorno = app.getAppVersion().compareTo(getEnd()) <= 0;
			}
		}
		
		return retorno;
	}

	@Override
	public Version getBegin() {
		// Builds a new Version from the stored text on each call, so changing the returned object
		// does not change the rule.
		return begin != null ? new Version(begin) : null;
	}

	@Override
	public void setBegin(Version begin) {
		this.begin = null;
		if(begin != null) {
			this.begin = begin.toString();
		}
	}

	@Override
	public Version getEnd() {
		return end != null ? new Version(end) : null;
	}

	@Override
	public void setEnd(Version end) {
		this.end = null;
		if(end != null) {
			this.end = end.toString();
		}
	}
	
	@Override
	public String getExhibitionStr() {		
		String retorno = "";
		
		if(getBegin() != null) {
			// Both bounds give " Na <begin> até a <end>" with a leading space; with no bounds the
			// result is empty.
			retorno += " Na " + getBegin();
		}
		
		if(getEnd() != null) {
			retorno += " até a " + getEnd();
		}
		
		return retorno;
	}
	
}

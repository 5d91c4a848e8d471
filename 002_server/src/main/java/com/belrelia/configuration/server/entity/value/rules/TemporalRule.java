/*
 * Interval rule bounded by instants: it is active when the current time lies within the inclusive
 * begin–end range, and a null bound leaves that side open. Bounds are kept in the inherited string
 * columns as decimal epoch milliseconds, and the getters and setters convert them to and from
 * Date.
 */
package com.belrelia.configuration.server.entity.value.rules;

import com.belrelia.configuration.server.entity.Application;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

@Entity
@Table(name = "SRVCFG_REGRA_TEMPORAL")
@DiscriminatorValue("TEMPORAL")
@PrimaryKeyJoinColumn(name = "ID_REGRA_TEMPORAL", foreignKey = @ForeignKey(name = "FK_RGRTEM_RGRATV"))
public class TemporalRule extends IntervalRule<Date> {
	
	private static final long serialVersionUID = 6957986167507274821L;
	
	public TemporalRule() {
	}
	
	@Override
	public Boolean isActive(Application app) {
		// Starting from true makes a rule with neither bound active at all times.
		boolean retorno = true;
		
		Date now = new Date();
		if(getBegin() != null) {
			retorno = now.compareTo(getBegin()) >= 0;
		}
		
		// The end bound is checked only when the begin check passed, so a rule that has not
		// started yet never reaches this test.
		if(retorno && getEnd() != null) {
			retorno = now.compareTo(getEnd()) <= 0;
		}
		
		return retorno;
	}

	@Override
	public Date getBegin() {
		// Parses the stored millisecond text back into a Date; a non-numeric value throws
		// NumberFormatException.
		return begin != null ? new Date(new Long(begin)) : null;
	}
	
	@Override
	public void setBegin(Date begin) {
		this.begin = null;
		if(begin != null) {
			// Stores the instant as plain decimal text; a Date at epoch millisecond 1000 is stored
			// as "1000".
			this.begin = begin.getTime() + "";
		}
	}

	@Override
	public Date getEnd() {
		return end != null ? new Date(new Long(end)) : null;
	}

	@Override
	public void setEnd(Date end) {
		this.end = null;
		if(end != null) {
			this.end = end.getTime() + "";
		}
	}

	@Override
	public String getExhibitionStr() {
		// Uses a new formatter on every call, in the default time zone.
		SimpleDateFormat sf = new SimpleDateFormat("dd/MM/yyyy - HH:mm");
		
		String retorno = "";
		
		if(getBegin() != null) {
			// With both bounds set, the result is " A partir <begin> até <end>" with a leading
			// space; with no bounds it is the empty string.
			retorno += " A partir " + sf.format(getBegin());
		}
		
		if(getEnd() != null) {
			retorno += " até " + sf.format(getEnd());
		}
		
		return retorno;
	}
	
}

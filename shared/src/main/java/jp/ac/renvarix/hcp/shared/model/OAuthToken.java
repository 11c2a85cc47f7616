package jp.ac.renvarix.hcp.shared.model;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Only token and secret are written to XML, and every other field is marked XmlTransient.
 */
@XmlRootElement( name = "oauth")
@XmlAccessorType(XmlAccessType.FIELD)
public class OAuthToken {

    /* Token string under OAuth negotiation */
    public String token = null;
    /* Secret string for signature */
    public String secret = null;
    /* For request of Access token */
    @XmlTransient
    public String verifier = null;
    /* Expiry date of the token */
    @XmlTransient
    public Date expired = null;
    /* Target user */
    @XmlTransient
    public HCPUser user = null;
    /* Target group */
    @XmlTransient
    public HCPUserGroup group = null;

    /**
     * This no-argument constructor is needed by JAXB to unmarshal the oauth element.
     */
    public OAuthToken () {}

    /**
     * Fields are stored as given, and null values are allowed for any of them.
     */
    public OAuthToken (String token, String secret, String verifier, Date expired, HCPUser user, HCPUserGroup group) {

        this.token = token;
        this.secret = secret;
        this.verifier = verifier;
        this.expired = expired;
        this.user = user;
        this.group = group;
    }
}

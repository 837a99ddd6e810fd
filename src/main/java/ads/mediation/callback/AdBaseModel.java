/*
 * Abstract base type with no members, shared by ad model classes.
 */
package ads.mediation.callback;

public abstract class AdBaseModel {

}

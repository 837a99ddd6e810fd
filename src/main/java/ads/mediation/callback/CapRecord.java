/*
 * Plain holder that pairs a label string with an integer count.
 */
package ads.mediation.callback;

public class CapRecord {

    public String label;
    public int count;

}

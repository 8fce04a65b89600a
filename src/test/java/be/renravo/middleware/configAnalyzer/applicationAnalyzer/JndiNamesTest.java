/*
 * Unit tests of the JNDI name classes: isStandard checks each typed name against its naming rule,
 * JNDINameList.findRef finds only names built with the new flag true, and RefNameList.getTypeOf
 * gives a reference's type.
 */
package be.renravo.middleware.configAnalyzer.applicationAnalyzer;

import static org.junit.Assert.*;

import org.junit.Test;

public class JndiNamesTest {

	@Test
	public void namingRulesOfTheFiveTypes() {
		assertTrue(new JndiDatasource("db/datasource/orders", "f", true).isStandard());
		assertFalse(new JndiDatasource("db.datasource", "f", true).isStandard());
		// Two parts and four parts both fail, while the three-part slash form passes.
		assertFalse(new JndiDatasource("db.datasource.a.b", "f", true).isStandard());

		assertTrue(new JndiEjbSb("ejb/sb/app/1/0/Account", "f", true).isStandard());
		assertTrue(new JndiEjbSb("ejb/entity/Account", "f", true).isStandard());
		assertFalse(new JndiEjbSb("ejb.SB.x", "f", true).isStandard());
		// The version parts must be bare numbers, as in 1/0 of the passing case, so v1 fails; the
		// upper-case SB in the previous line fails too.
		assertFalse(new JndiEjbSb("ejb.sb.app.v1.0.Account", "f", true).isStandard());

		assertTrue(new JndiJmsQueue("jms/queue/app/Orders", "f", true).isStandard());
		assertFalse(new JndiJmsQueue("jms.queue.Orders", "f", true).isStandard());
		assertFalse(new JndiJmsQueue("JMS.queue.app.Orders", "f", true).isStandard());

		// Backslashes are accepted as separators here, while a queue prefix is refused for a
		// topic.
		assertTrue(new JndiJmsTopic("jms\\topic\\app\\Events", "f", true).isStandard());
		assertFalse(new JndiJmsTopic("jms.queue.app.Events", "f", true).isStandard());

		assertTrue(new JndiMailSession("mail/app/Notify", "f", true).isStandard());
		assertFalse(new JndiMailSession("mail.Notify", "f", true).isStandard());

		// A plain JNDIName is not standard even for a name that JndiDatasource accepts.
		assertFalse(new JNDIName("db/datasource/orders", "f", true).isStandard());
	}

	@Test
	public void findRefMatchesOnlyNewNamesIgnoringCaseAndSeparators() {
		JNDINameList list = new JNDINameList();
		JNDIName defined = new JndiEjbSb("ejb.sb.shop.1.0.OrderService", "f", true);
		list.add(new JndiDatasource("db.datasource.orders", "f", false));
		list.add(defined);

		// The lookup differs in case and uses slashes where the stored name has dots, yet finds
		// the new EJB name; the datasource, added with false, is not found even though its parts
		// are the same.
		assertSame(defined, list.findRef(new JNDIName("EJB/SB/shop/1/0/orderservice", "f", false)));
		assertNull(list.findRef(new JNDIName("db/datasource/orders", "f", false)));
	}

	@Test
	public void getTypeOfTakesTheFirstReferenceIgnoringCase() {
		RefNameList refs = new RefNameList();
		refs.add(new RefName("jdbc/Orders", "javax.sql.DataSource", "f"));
		refs.add(new RefName("JDBC/ORDERS", "javax.mail.Session", "f"));

		// Both references match jdbc/orders when case is ignored, and the one added first wins; an
		// unknown name gives an empty string, not null.
		assertEquals("javax.sql.DataSource", refs.getTypeOf("jdbc/orders"));
		assertEquals("", refs.getTypeOf("jdbc/Other"));
	}
}

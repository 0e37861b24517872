package uk.co.selsadex.mrmocks

import org.apache.hadoop.mapreduce.Reducer
import org.scalamock.scalatest.MockFactory
import org.scalatest.Matchers

import scala.collection.convert.decorateAsJava._

/**
  * Runs a reducer of type T over the given input, grouped by key, using a mocked
  * reducer context, and collects every key/value pair the reducer writes.
  * verify() checks that the written pairs match expectedOutput, in any order.
  */
class ReduceDriver[KIN, VIN, KOUT, VOUT, T <: Reducer[KIN, VIN, KOUT, VOUT]](input: Seq[(KIN, VIN)],
                                                                            expectedOutput: Seq[(KOUT, VOUT)] = Nil)
                                                                           (implicit reducer: Manifest[T])
  extends MockFactory with Matchers {

  def run(): Seq[(KOUT, VOUT)] = {
    // T needs a public no-argument constructor.
    val instance = reducer.runtimeClass.newInstance.asInstanceOf[Reducer[KIN, VIN, KOUT, VOUT]]

    // An abstract subclass of this instance's Context gives mock a type to build.
    abstract class Ctx extends instance.Context

    val ctx = mock[Ctx]

    // Starts before the first group because the reducer calls nextKey before reading a key; the
    // first call moves to 0, and once past the end it returns false.
    var inputIndex: Int = -1
    // Input (a,1),(b,2),(a,3) becomes (a,[1,3]) and (b,[2]). Keys follow the map's iteration
    // order, not input or sorted order.
    val shuffled: IndexedSeq[(KIN, Seq[VIN])] = input.groupBy(_._1).mapValues(_.map(_._2)).toIndexedSeq
    var output: Seq[(KOUT, VOUT)] = Seq.empty
    val copier = new ObjectCopier()

    // copy the written key and value before storing them
    val recordOutput = (k: KOUT, v: VOUT) => output :+= copier.copy(k) -> copier.copy(v)

    (ctx.write _) expects(*, *) onCall recordOutput anyNumberOfTimes()

    // step through the grouped input one key at a time
    (ctx.nextKey _) expects() onCall(_ => {
      inputIndex = inputIndex + 1
      inputIndex < shuffled.size
    }) anyNumberOfTimes()

    (ctx.getCurrentKey _) expects() onCall(_ => shuffled(inputIndex)._1) anyNumberOfTimes()

    (ctx.getValues _) expects() onCall(_ => shuffled(inputIndex)._2.asJava) anyNumberOfTimes()

    instance.run(ctx)

    output
  }

  def verify(): Unit = {
    run() should contain theSameElementsAs expectedOutput
  }
}
